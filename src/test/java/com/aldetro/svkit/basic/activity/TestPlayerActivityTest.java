package com.aldetro.svkit.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The kit's test player plays its fixed file: its refresh loop asks for frames, and on the GL surface's start it
 * opens the video and sizes both renderers to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPlayerActivityTest {
    private static final String VIDEO = "/sdcard/DCIM/Game_of_Thrones_S08E06_720p.mp4";

    @Test
    public void playsItsVideoOnTheGlSurface() {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        TestPlayerActivity activity = Robolectric.buildActivity(TestPlayerActivity.class).setup().get();
        assertTrue(activity.refreshHandler.hasMessages(1));

        // what the GL thread calls once the surface is up
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 640, 360);
        activity.renderer.onDrawFrame(null);
        assertEquals(1280, activity.videoPlayer.videoWidth(activity.videoPlayer.OooO00o));
        assertEquals(720, activity.videoPlayer.videoHeight(activity.videoPlayer.OooO00o));
        assertEquals(1280, activity.primaryRenderer.renderWidth);
        assertEquals(640, activity.primaryRenderer.viewportWidth);
        assertEquals(1280, activity.secondaryRenderer.renderWidth);
    }

    @Test
    public void leavingTheScreenReleasesTheSecondFilter() throws InterruptedException {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // never attached to a window, so the GL thread outlives destroy and runs what was queued to it
        ActivityController<TestPlayerActivity> controller = Robolectric.buildActivity(TestPlayerActivity.class).create().start().resume();
        TestPlayerActivity activity = controller.get();
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 640, 360);

        controller.pause().stop().destroy();
        CountDownLatch drained = new CountDownLatch(1);
        activity.glSurfaceView.queueEvent(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        assertNull(activity.secondaryRenderer.framebuffers);
    }
}
