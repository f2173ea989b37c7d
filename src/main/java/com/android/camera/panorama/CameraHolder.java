package com.android.camera.panorama;

import android.hardware.Camera;

import app.media.WrappedException;

/**
 * Keeps the one open camera: open() returns it while it is open, release() closes it.
 * cameraId is the first back-facing camera (0 when there is none).
 */
public final class CameraHolder {
    private static CameraHolder instance;
    public final int cameraId;
    private Camera camera;

    private CameraHolder() {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
            }
        }
        cameraId = id;
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public synchronized Camera open(int id) throws WrappedException {
        if (camera == null) {
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                throw new WrappedException(e);
            }
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
