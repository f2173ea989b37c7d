package app.media;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;

/**
 * The camera2 side that CameraStateCallback and NotifyRunnable report to: the opened device, its
 * characteristics and the locks their waiters sleep on.
 */
public abstract class CameraCaptureController {
    public final Object lock = new Object();
    public final Object stateLock = new Object();
    public String cameraId;
    public CameraDevice cameraDevice;
    public CameraCharacteristics cameraCharacteristics;
    public int sensorOrientation;
    public CameraDevice2.Facing facing;
    public CameraCaptureSession captureSession;
    public ImageReader imageReader;

    public abstract void startSession();

    public abstract void resetCamera();
}
