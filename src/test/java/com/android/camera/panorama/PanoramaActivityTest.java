package com.android.camera.panorama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import com.aldetro.photo.base.MyApplication;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.CameraCommands;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import app.media.MediaStorage;
import app.media.PanoramaMode;
import host.gimbal.StandInGimbal;

/** A wide panorama with the gimbal linked: the gimbal is sent the wide command, acknowledges it and takes its nine
 *  pictures; the camera's frames go to the mosaic, whose stitched image is saved as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaActivityTest {
    StandInGimbal gimbal;

    @After
    public void unlink() {
        // the link is the app's singletons': dropped here so the next test links afresh
        if (gimbal != null) gimbal.powerOff();
        idle(100);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The gimbal reports a picture taken (the app drops a repeat within 500 ms). */
    static void picture(StandInGimbal gimbal) throws InterruptedException {
        Thread.sleep(510);
        gimbal.notifyApp(CameraCommands.take_photo_360_one);
        idle(10);
    }

    /** The gimbal linked, under the name given, and the back camera with the view angles a device's camera reports. */
    static StandInGimbal link(String name) {
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.MGS;
        StandInGimbal gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:01", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        assertTrue(AppConfig.getInstance().scanFlag);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("horizontal-view-angle", "60");
        parameters.set("vertical-view-angle", "45");
        camera.setParameters(parameters);
        camera.release();
        return gimbal;
    }

    /** What PanoramaActivity.launch starts for a wide panorama, the way the camera screen calls it. */
    static Intent launch(MediaStorage storage) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PanoramaActivity.launch(caller, PanoramaMode.AngleWide, storage.createOutputMediaFile(storage.getImageFolderPath(), 1, "", "jpg",
                new Date()), MyApplication.instance.dataStore.getProtocol());
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void aWidePanoramaIsShotByTheGimbalAndSaved() throws Exception {
        gimbal = link("MGS-01");
        MediaStorage storage = new MediaStorage(MyApplication.instance);
        Intent intent = launch(storage);
        assertEquals(PanoramaActivity.class.getName(), intent.getComponent().getClassName());
        PanoramaActivity pano = Robolectric.buildActivity(PanoramaActivity.class, intent).setup().get();
        // the preview's GL surface comes up
        pano.renderer.getRenderer().onSurfaceCreated(null, null);
        pano.renderer.getRenderer().onSurfaceChanged(null, 960, 720);
        gimbal.written.clear();
        idle(2100);
        assertArrayEquals(CameraCommands.panorama_wide, gimbal.written.get(0));

        // the gimbal acknowledges, takes three pictures, stops and is sent on to sweep
        gimbal.notifyApp(CameraCommands.panorama_wide);
        for (int shot = 0; shot < 3; shot++) picture(gimbal);
        idle(2100);
        // every app made in this JVM registered its sender on the static LocalBroadcastManager: a command may come more than once
        List<byte[]> sent = new ArrayList<>();
        for (byte[] command : gimbal.written) {
            if (sent.isEmpty() || !Arrays.equals(command, sent.get(sent.size() - 1))) sent.add(command);
        }
        assertArrayEquals(new byte[][]{CameraCommands.panorama_wide, CameraCommands.panorama_wide_start, CameraCommands.move_stop,
                CameraCommands.panorama_wide_go}, sent.subList(0, 4).toArray(new byte[0][]));
        // the camera's frames go to the mosaic between the sweep's pictures; the ninth ends it
        for (int shot = 3; shot < 9; shot++) {
            pano.onFrameAvailable(pano.previewTexture);
            picture(gimbal);
        }
        for (int wait = 0; wait < 250 && !pano.isFinishing(); wait++) {
            Thread.sleep(20);
            idle(10);
        }
        File[] saved = new File(storage.getImageFolderPath()).listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertTrue(pano.isFinishing());
    }

    @Test
    public void aScreenThatGetsNoAnswerAfterTheUserCameBackClosesWithoutStartingTheOldSweep() throws Exception {
        gimbal = link("MGS-01");
        ActivityController<PanoramaActivity> screen = Robolectric.buildActivity(PanoramaActivity.class,
                launch(new MediaStorage(MyApplication.instance))).setup();
        PanoramaActivity pano = screen.get();
        idle(2100);
        gimbal.notifyApp(CameraCommands.panorama_wide);
        idle(10);
        // the user leaves the screen and comes back; this time the gimbal doesn't answer the wide command
        screen.pause().stop().restart().start().resume();
        idle(100);
        gimbal.written.clear();
        idle(2000);
        assertArrayEquals(CameraCommands.panorama_wide, gimbal.written.get(0));
        idle(7000);
        assertTrue(pano.isFinishing());
        for (byte[] command : gimbal.written) {
            assertFalse(Arrays.equals(CameraCommands.panorama_wide_start, command));
        }
    }

    @Test
    public void anExtendedFrameGimbalGetsPanorama2ActivitysFramedCommand() throws Exception {
        gimbal = link("stabilizer_A001");
        Intent intent = launch(new MediaStorage(MyApplication.instance));
        assertEquals(Panorama2Activity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(Panorama2Activity.class, intent).setup();
        gimbal.frames.clear();
        idle(2100);
        // FF FF, index, length, kind 4, the wide command, CRC
        byte[] frame = gimbal.written.get(gimbal.written.size() - 1);
        assertArrayEquals(CameraCommands.panorama_wide, Arrays.copyOfRange(frame, 5, frame.length - 1));
        assertEquals(4, gimbal.frames.get(0)[1]);
    }

    @Test
    public void aCameraTheDeviceTurnedOffIsToldAndTheScreenCloses() {
        DevicePolicyManager policy = MyApplication.instance.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(MyApplication.instance, "admin");
        shadowOf(policy).setActiveAdmin(admin);
        policy.setCameraDisabled(admin, true);
        Intent intent = new Intent(MyApplication.instance, PanoramaActivity.class).putExtra("panoramaType", PanoramaMode.AngleWide);
        PanoramaActivity pano = Robolectric.buildActivity(PanoramaActivity.class, intent).setup().get();
        assertEquals("Failed to start camera preview", ShadowToast.getTextOfLatestToast());
        assertTrue(pano.isFinishing());
    }
}
