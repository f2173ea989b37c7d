package com.aldetro.photo.LongExposureCamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

import app.media.CameraState;
import app.media.LongExposureMode;

/**
 * The long-exposure camera's preview. Between two shutter clicks every preview frame is laid over
 * the ones before (CameraState.width picks the LongExposureMode: Overlay blends the frame in with
 * CameraState.height percent, Lighten keeps the lighter value); frames closer than
 * CameraState.elapsedTime ms to the last one are skipped, and with auto stop 2 the exposure ends
 * after CameraState.startTime ms. The result goes to PreviewActivity through mResultBitmap. A
 * click on the preview focuses.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
    public static Bitmap mResultBitmap;
    public Camera camera;
    public int frameWidth;
    public int frameHeight;
    public int[] exposure;
    public boolean exposing;
    public long exposureStart;
    public long lastFrameTime;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Camera.Size size = sizes.get(Math.min(Math.max(CameraState.flashMode, 0), sizes.size() - 1));
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setWhiteBalance(CameraState.filePath);
            parameters.setExposureCompensation(CameraState.zoomLevel);
            camera.setParameters(parameters);
            Camera.Size size = camera.getParameters().getPreviewSize();
            frameWidth = size.width;
            frameHeight = size.height;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    public boolean isExposing() {
        return exposing;
    }

    /**
     * The first click starts an exposure, the second ends it and shows the result.
     */
    public void onShutterClick() {
        if (!exposing) {
            exposure = null;
            exposureStart = System.currentTimeMillis();
            lastFrameTime = 0;
            exposing = true;
        } else {
            finishExposure();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        long now = System.currentTimeMillis();
        if (!exposing || data == null || data.length < frameWidth * frameHeight * 3 / 2
                || now - lastFrameTime < CameraState.elapsedTime) {
            return;
        }
        lastFrameTime = now;
        int[] frame = toArgb(data, frameWidth, frameHeight);
        if (exposure == null) {
            exposure = frame;
        } else if (CameraState.width == LongExposureMode.Lighten.ordinal()) {
            for (int i = 0; i < frame.length; i++) {
                int a = exposure[i], b = frame[i];
                exposure[i] = 0xff000000 | Math.max(a & 0xff0000, b & 0xff0000) | Math.max(a & 0xff00, b & 0xff00) | Math.max(a & 0xff, b & 0xff);
            }
        } else {
            int alpha = CameraState.height;
            for (int i = 0; i < frame.length; i++) {
                int a = exposure[i], b = frame[i];
                int r = ((a >> 16 & 0xff) * (100 - alpha) + (b >> 16 & 0xff) * alpha) / 100;
                int g = ((a >> 8 & 0xff) * (100 - alpha) + (b >> 8 & 0xff) * alpha) / 100;
                int bl = ((a & 0xff) * (100 - alpha) + (b & 0xff) * alpha) / 100;
                exposure[i] = 0xff000000 | r << 16 | g << 8 | bl;
            }
        }
        if (CameraState.timerSeconds == 2 && now - exposureStart >= CameraState.startTime) {
            finishExposure();
        }
    }

    public void finishExposure() {
        exposing = false;
        if (exposure == null) {
            return;
        }
        mResultBitmap = Bitmap.createBitmap(exposure, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        exposure = null;
        getContext().startActivity(new Intent(getContext(), PreviewActivity.class));
    }

    /**
     * NV21 (the preview's default format) to ARGB pixels.
     */
    public static int[] toArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uvRow = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((nv21[y * width + x] & 0xff) - 16, 0) * 1192;
                int v = (nv21[uvRow + (x & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (x & ~1) + 1] & 0xff) - 128;
                int r = Math.min(Math.max(luma + 1634 * v, 0), 262143);
                int g = Math.min(Math.max(luma - 833 * v - 400 * u, 0), 262143);
                int b = Math.min(Math.max(luma + 2066 * u, 0), 262143);
                argb[y * width + x] = 0xff000000 | (r << 6 & 0xff0000) | (g >> 2 & 0xff00) | (b >> 10 & 0xff);
            }
        }
        return argb;
    }
}
