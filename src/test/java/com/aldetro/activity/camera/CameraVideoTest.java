package com.aldetro.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import app.host.FileMediaRecorder;
import app.media.CaptureMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileMediaRecorder.class)
public class CameraVideoTest {
    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the back camera's 1080p profile (MP4, H.264 and AAC)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 17000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 96000, 48000, 2));
        shadowOf((Application) MyApplication.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        CameraScreensTest.closeAll();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String[] files(File folder, String prefix) {
        String[] names = folder.list((dir, name) -> name.startsWith(prefix));
        return names == null ? new String[0] : names;
    }

    @Test
    public void shutterStartsAndStopsAVideoFile() {
        // the screen comes back in the mode it was left in: video
        PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit().putString("preference_capture_mode", CaptureMode.RecordVideo.name()).commit();
        CameraActivity screen = CameraScreensTest.open(CameraVelronorActivity.class);
        String location = PreferenceManager.getDefaultSharedPreferences(screen).getString("preference_save_location", null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
        screen.cameraUi.takeIcon.performClick();
        idle(2000);
        assertTrue(screen.cameraController.session.isRecording());
        // no wireless mic linked: the camera's recorder takes the sound itself (no separate AAC take)
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadowOf(screen.cameraController.session.recorder).getAudioSource());
        screen.cameraUi.takeIcon.performClick();
        idle(100);
        assertFalse(screen.cameraController.session.isRecording());
        String[] videos = files(folder, "VID_");
        assertEquals(1, videos.length);
        assertTrue(videos[0], videos[0].endsWith(".mp4"));
        assertEquals(0, files(folder, "IMG_").length);
    }
}
