package com.aldetro.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.media.AppPreferences;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBus;
import app.media.LocaleHelper;
import app.media.StatusEvent;

/** A brand home screen: privacy consent, then a device card's connect dialog, and a smooth connection opens the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyApplication.LazyLoad.ON)  // made after the locale reset below, so it starts in zh-CN
public class MainAFIPlayActivityTest {
    @Test
    public void consentThenConnectOpensTheCamera() {
        LocaleHelper.locale = null;  // cached (static) by the first test in this JVM, in its locale rather than zh-CN
        MainAFIPlayActivity home = Robolectric.buildActivity(MainAFIPlayActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.tv_ok).performClick();
        assertTrue(AppPreferences.isProtocolPolicyAccepted(home));

        home.cardDeviceFragment.selectionListener.onDeviceSelected(DeviceType.AFI_V5);
        assertEquals(DeviceType.AFI_V5, MyApplication.instance.dataStore);
        assertTrue(home.rotatableDialog.isShown());

        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        ShadowLooper.idleMainLooper();
        assertEquals(CameraAFIPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
