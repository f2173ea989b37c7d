package com.aldetro.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.aldetro.photo.base.MyApplication;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/** The photo shutter of a camera screen, on screen and from the linked gimbal's shutter key. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoTest {
    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf((Application) MyApplication.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BleJobsTest.hubOnThisApp();
    }

    @After
    public void tearDown() {
        CameraScreensTest.closeAll();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int photos(File folder) {
        String[] names = folder.list((dir, name) -> name.startsWith("IMG_") && name.endsWith(".jpg"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void shutterOnScreenAndFromTheGimbalWritesJpegs() {
        // linked first (as the home screen does before it opens the camera)
        StandInGimbal gimbal = new StandInGimbal("NEEWER-01", "C0:FF:EE:00:00:02", DeviceType.NEEWER_V5.getBleUuid(),
                DeviceType.NEEWER_V5.getBleUuidWrite(), DeviceType.NEEWER_V5.getBleUuidNotify(), true);
        MyApplication.instance.dataStore = DeviceType.NEEWER_V5;
        GimbalModelRegistry.bleDevices = new DeviceType[]{DeviceType.NEEWER_V5};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);

        CameraActivity screen = CameraScreensTest.open(CameraNEEWERHubActivity.class);
        String location = PreferenceManager.getDefaultSharedPreferences(screen).getString("preference_save_location", null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
        screen.cameraUi.takeIcon.performClick();
        idle(100);
        assertEquals(1, photos(folder));

        gimbal.pressKey(144);
        idle(100);
        assertEquals(2, photos(folder));
        gimbal.powerOff();
        idle(100);  // the link goes down in the app too, so the next test starts unconnected
    }

    @Test
    public void aGimbalLinkedWhileTheScreenIsOpenWorksItsShutter() {
        CameraActivity screen = CameraScreensTest.open(CameraNEEWERHubActivity.class);
        StandInGimbal gimbal = new StandInGimbal("NEEWER-01", "C0:FF:EE:00:00:02", DeviceType.NEEWER_V5.getBleUuid(),
                DeviceType.NEEWER_V5.getBleUuidWrite(), DeviceType.NEEWER_V5.getBleUuidNotify(), true);
        GimbalModelRegistry.bleDevices = new DeviceType[]{DeviceType.NEEWER_V5};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        gimbal.pressKey(144);
        idle(100);
        assertEquals(1, CameraFeaturesTest.photos(screen));
        gimbal.powerOff();
        idle(100);
    }
}
