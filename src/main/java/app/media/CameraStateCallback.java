/*
 * Handles camera2 device callbacks for one CameraCaptureController. On open it reads sensor
 * orientation and lens facing into the controller, stores the device and starts a session. On
 * disconnect or error it clears the controller's device, closes it and resets the camera. Open,
 * disconnect and error all set closed under controller.lock and call notifyAll, so a thread
 * waiting on that lock wakes once the open attempt has settled.
 */
package app.media;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final CameraManager cameraManager;
    public final CameraCaptureController controller;
    /**
     * Starts true and is cleared by whichever callback comes first, so onOpened and onDisconnected
     * do their work only if no other callback preceded them.
     */
    public boolean awaitingOpen = true;
    /**
     * Set true after open, disconnect or error has been handled, including a successful open, and
     * always written inside controller.lock before notifyAll so waiters can test it.
     */
    public boolean closed;

    public CameraStateCallback(CameraCaptureController controller, CameraManager cameraManager) {
        this.controller = controller;
        this.cameraManager = cameraManager;
    }

    @Override
    public final void onClosed(@NonNull CameraDevice cameraDevice) {
        // Only clears the flag, so a later onOpened or onDisconnected does nothing.
        if (this.awaitingOpen) {
            this.awaitingOpen = false;
        }
    }

    @Override
    public final void onDisconnected(@NonNull CameraDevice cameraDevice) {
        if (this.awaitingOpen) {
            this.awaitingOpen = false;
            // The controller's reference is cleared before the device is closed.
            this.controller.cameraDevice = null;
            cameraDevice.close();
            synchronized (this.controller.lock) {
                this.closed = true;
                this.controller.lock.notifyAll();
            }
            this.controller.resetCamera();
        }
    }

    @Override
    public final void onError(@NonNull CameraDevice cameraDevice, int error) {
        // Unlike open and disconnect, error handling runs even when awaitingOpen was already
        // false.
        boolean hadDevice;
        if (this.awaitingOpen) {
            this.awaitingOpen = false;
        }
        // A non-null controller device means onOpened stored one and called startSession, so only
        // then is captureSession closed.
        if (this.controller.cameraDevice != null) {
            hadDevice = true;
        } else {
            hadDevice = false;
        }
        this.controller.cameraDevice = null;
        cameraDevice.close();
        if (hadDevice) {
            this.controller.captureSession.close();
        }
        this.controller.resetCamera();
        // The image reader is closed after resetCamera, on every error.
        this.controller.imageReader.close();
        synchronized (this.controller.lock) {
            this.closed = true;
            this.controller.lock.notifyAll();
        }
    }

    @Override
    public final void onOpened(@NonNull CameraDevice cameraDevice) {
        if (this.awaitingOpen) {
            this.awaitingOpen = false;
            try {
                this.controller.cameraCharacteristics = this.cameraManager.getCameraCharacteristics(this.controller.cameraId);
                this.controller.sensorOrientation = this.controller.cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                int lensFacing = this.controller.cameraCharacteristics.get(CameraCharacteristics.LENS_FACING).intValue();
                // Maps LENS_FACING to Facing; for example LENS_FACING_BACK gives FACING_BACK, and
                // any value other than front, back or external gives FACING_UNKNOWN.
                if (lensFacing != CameraCharacteristics.LENS_FACING_FRONT) {
                    if (lensFacing != CameraCharacteristics.LENS_FACING_BACK) {
                        if (lensFacing != CameraCharacteristics.LENS_FACING_EXTERNAL) {
                            Objects.toString(this.controller.cameraCharacteristics.get(CameraCharacteristics.LENS_FACING));
                            this.controller.facing = CameraDevice2.Facing.FACING_UNKNOWN;
                        } else {
                            this.controller.facing = CameraDevice2.Facing.FACING_EXTERNAL;
                        }
                    } else {
                        this.controller.facing = CameraDevice2.Facing.FACING_BACK;
                    }
                } else {
                    this.controller.facing = CameraDevice2.Facing.FACING_FRONT;
                }
                // The device is stored on the controller before startSession is called.
                this.controller.cameraDevice = cameraDevice;
                this.controller.startSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                // On an access failure the device is closed, and waiters are still notified below.
                cameraDevice.close();
            }
            // Runs whether the open succeeded or failed.
            synchronized (this.controller.lock) {
                this.closed = true;
                this.controller.lock.notifyAll();
            }
        }
    }
}
