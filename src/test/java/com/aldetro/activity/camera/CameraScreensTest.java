package com.aldetro.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.media.AppConfig;
import app.media.CameraParams;
import app.media.DeviceType;
import app.media.EventBus;
import app.media.LocaleHelper;
import app.media.PrefsHelper;
import app.media.PrivacyPolicyDialog;
import app.media.StateHolder;

/**
 * Each brand's camera screen, opened by its class: the preview's surface comes (as the system hands
 * it to the screen's texture view) and the camera previews on it; ASUS and Aldetro first wait for
 * the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf((Application) MyApplication.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // singletons that still hold an earlier test's application, settings and open dialog
        PrefsHelper.instance = null;
        PrefsHelper.getInstance(MyApplication.instance);
        PrivacyPolicyDialog.instance = null;
        StateHolder.instance = null;
        unlinkGimbal();
    }

    /** The link state starts afresh, as the app's start makes it: a static singleton's, which earlier tests' links leave set. */
    static void unlinkGimbal() {
        AppConfig.instance = null;
        AppConfig.getInstance().init(MyApplication.instance);
    }

    @After
    public void tearDown() {
        LocaleHelper.locale = null;  // static: read again from the (fresh) settings by the next test
        closeAll();
        CameraParams.jpegQuality = 0;
    }

    static final List<CameraActivity> opened = new ArrayList<>();

    /** A camera screen from its start, with the preview's surface available. */
    static CameraActivity open(Class<? extends CameraActivity> screen) {
        CameraActivity activity = Robolectric.buildActivity(screen).setup().get();
        opened.add(activity);
        activity.cameraController.session.textureView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screens a test opened leave the app's event bus (a static one: later tests' gimbal events would reach them). */
    static void closeAll() {
        for (CameraActivity activity : opened) {
            EventBus.getDefault().unregister(activity);
        }
        opened.clear();
    }

    @Test
    public void eachBrandOpensWithItsPreview() {
        for (Class<? extends CameraActivity> screen : List.of(CameraVelronorActivity.class, CameraACPlayActivity.class,
                CameraAFIPlayActivity.class, CameraEmkCamActivity.class, CameraNEEWERHubActivity.class, CameraAIXActivity.class)) {
            CameraActivity activity = open(screen);
            assertTrue(screen.getSimpleName(), shadowOf(activity.cameraController.session.cameraDevice.camera).isPreviewing());
        }
    }

    @Test
    public void theScreenShowsThePhoneBattery() {
        CameraActivity activity = open(CameraVelronorActivity.class);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals("87%", activity.cameraUi.phoneBatteryText.getText().toString());
    }

    @Test
    public void cameraSettingsHandTheirCropGuideBackToTheScreen() {
        CameraActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_setting_new).performClick();
        activity.findViewById(R.id.settingView).findViewById(R.id.cb_camera_setting).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, request.intent).setup().get();
        settings.cropGuideSpinner.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);  // 4:3
        settings.onBackPressed();
        shadowOf(activity).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("crop_guide_1.333", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_crop_guide", null));
    }

    @Test
    public void aSecondTapOnTheSettingsIconClosesThem() {
        CameraActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_setting_new).performClick();
        assertTrue(activity.cameraUi.settingView.isShowing());
        activity.findViewById(R.id.iv_setting_new).performClick();
        assertFalse(activity.cameraUi.settingView.isShowing());
    }

    @Test
    public void gimbalSettingsOpenOnceTheGimbalIsLinked() {
        CameraActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_setting_new).performClick();
        View gimbalSettings = activity.findViewById(R.id.settingView).findViewById(R.id.cb_gimbal_setting);
        gimbalSettings.performClick();
        assertEquals(activity.getString(R.string.toast_please_link), ShadowToast.getTextOfLatestToast());
        CameraFeaturesTest.linkGimbal("MGS-7731", DeviceType.MGS);
        gimbalSettings.performClick();
        assertEquals(AFISettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromCameraSettingsOnItsSideTheScreenKeepsItsTurn() {
        CameraFeaturesTest.tilt(0, 9.8f);
        ActivityController<CameraVelronorActivity> camera = Robolectric.buildActivity(CameraVelronorActivity.class).setup();
        opened.add(camera.get());
        CameraFeaturesTest.tilt(-9.8f, 0);
        camera.get().findViewById(R.id.iv_setting_new).performClick();
        camera.get().findViewById(R.id.settingView).findViewById(R.id.cb_camera_setting).performClick();
        Intent request = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        camera.pause();
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, request).setup().get();
        settings.onBackPressed();
        shadowOf(camera.get()).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        camera.resume();
        assertEquals(270, CameraParams.jpegQuality);
    }

    @Test
    public void asusWaitsForTheConsent() {
        CameraActivity asus = open(CameraASUSActivity.class);
        assertNull(asus.cameraController.session.cameraDevice);
        ShadowDialog.getLatestDialog().findViewById(com.db.policylib.R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(asus.cameraController.session.cameraDevice.camera).isPreviewing());
    }

    @Test
    public void aldetroInChineseWaitsForTheConsentThenThePermissionNotice() {
        // Chinese picked on the language screen (LanguageItemClickListener's setting; the locale is read again)
        MyApplication.instance.getSharedPreferences("language_setting", 0).edit().putString("key_language", "zh").putString("key_country", "CN").commit();
        LocaleHelper.locale = null;
        CameraActivity aldetro = open(CameraAldetroActivity.class);
        assertNull(aldetro.cameraController.session.cameraDevice);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(aldetro.cameraController.session.cameraDevice);
        aldetro.permissionDialog.getContentView().findViewById(R.id.dialog_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(aldetro.cameraController.session.cameraDevice.camera).isPreviewing());
    }
}
