package com.aldetro.photo.LongExposureCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.Arrays;

import app.media.CameraState;

@RunWith(RobolectricTestRunner.class)
public class LongExposureTest {

    private static byte[] grey(CameraPreview preview, int luma) {
        byte[] frame = new byte[preview.frameWidth * preview.frameHeight * 3 / 2];
        Arrays.fill(frame, 0, preview.frameWidth * preview.frameHeight, (byte) luma);
        Arrays.fill(frame, preview.frameWidth * preview.frameHeight, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void framesBetweenTwoShutterClicksAreBlendedAndSavedAsJpeg() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraPreview preview = main.cameraPreview;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);

        // a black frame, then a white one laid over it at the default 20 percent
        main.shutterButton.performClick();
        assertTrue(preview.isExposing());
        preview.onPreviewFrame(grey(preview, 16), preview.camera);
        preview.onPreviewFrame(grey(preview, 235), preview.camera);
        main.shutterButton.performClick();
        assertFalse(preview.isExposing());

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        PreviewActivity result = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        // white (254 once converted) at 20 percent over black
        assertEquals(50, Color.red(result.resultBitmap.getPixel(0, 0)));

        result.onButtonSaveClick(null);
        File[] saved = new File(CameraState.outputPath).listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(preview.frameWidth, jpeg.getWidth());
        assertTrue(result.isFinishing());
    }
}
