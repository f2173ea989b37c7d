package com.velronor.miniGimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.ConnectState;
import app.media.EventBus;
import app.media.StatusEvent;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/** The product choice the start leads to: each page's gimbal, once it answers, opens its product's screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void eachProductOpensItsScreenOnceItsGimbalAnswers() {
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.MGS;
        StandInGimbal gimbal = new StandInGimbal("stabilizer_A001", "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};

        ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
        // the mini gimbal's page: the connect button names the product and opens the connect dialog
        products.viewPager.setCurrentItem(2);
        products.connectButton.performClick();
        assertEquals("PRO2", DeviceModel.productCode);
        assertEquals(DeviceType.MGS, MyApplication.instance.dataStore);
        assertTrue(products.rotatableDialog.isShown());
        // the gimbal the dialog looks for connects and answers: the mini gimbal's home opens
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        assertTrue(gimbal.appConnected);
        assertEquals(MainActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        // the MGS2's page asks for its variant first; the exercise one opens the MT home marked so
        products.viewPager.setCurrentItem(1);
        products.connectButton.performClick();
        assertTrue(products.gimbalSelectionView.isShowing());
        products.gimbalSelectionView.findViewById(R.id.image_exercise).performClick();
        assertEquals(DeviceType.MGS2, MyApplication.instance.dataStore);
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        idle(100);
        Intent mt = shadowOf(products).getNextStartedActivity();
        assertEquals(MainVelronorMTActivity.class.getName(), mt.getComponent().getClassName());
        assertTrue(mt.getBooleanExtra("isExercise", false));

        // the phone gimbal's page opens the camera
        products.viewPager.setCurrentItem(0);
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        idle(100);
        assertEquals(CameraVelronorActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        gimbal.powerOff();
        idle(100);
        DeviceModel.productCode = null;
    }
}
