package com.aldetro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.SurfaceTexture;

import app.host.WifiVideoCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

/** The WiFi video screen: once its view's surface is up, the socket (the setting app.wifi.video) brings the camera's frames to the decoder. */
@RunWith(RobolectricTestRunner.class)
public class WifiVideoActivityTest {
    @After
    public void tearDown() {
        System.clearProperty("app.wifi.video");
    }

    @Test
    public void theCamerasFramesReachTheDecoder() throws Exception {
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            decoded.add(frame);
            out.put(frame);
        }));
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f}, idr = new byte[300];
        idr[3] = 1;
        idr[4] = 0x65;
        try (WifiVideoCamera camera = new WifiVideoCamera(List.of(sps, idr))) {
            System.setProperty("app.wifi.video", camera.url() + "/video");
            ActivityController<WifiVideoActivity> controller = Robolectric.buildActivity(WifiVideoActivity.class).setup();
            WifiVideoActivity screen = controller.get();
            screen.remoteTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 1280, 720);
            for (int wait = 0; wait < 250 && decoded.size() < 2; wait++) Thread.sleep(20);

            assertEquals("GET /video HTTP/1.1", camera.requestLine);
            assertArrayEquals(sps, decoded.get(0));
            assertArrayEquals(idr, decoded.get(1));
            controller.pause().stop().destroy();
        }
    }
}
