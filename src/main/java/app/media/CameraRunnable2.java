/*
 * Runs one of three camera-screen actions on the host's activity, picked by the caseId fixed at
 * construction. Case 0 restarts the camera preview unless high panorama is enabled, reapplies the
 * device state and then stops object tracking. Case 1 resets PTZ under the activity's camera lock.
 * Every other value stops tracking and starts panorama stitching with the loading tip shown at 0%.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Runs one of three camera actions chosen by caseId; case 1 resets the gimbal's PTZ at the end of
 * a panorama, and for pro type 2 follows up 50 ms later.
 */
public final class CameraRunnable2 implements Runnable {
    public final int caseId;
    public final CameraActivity.CameraActivityHost outer;

    public CameraRunnable2(final CameraActivity.CameraActivityHost host, int caseId) {
        this.caseId = caseId;
        this.outer = host;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                CameraActivity cameraActivity = this.outer.activity;
                try {
                    // Preview height and width are passed to the renderer in swapped order; when
                    // high panorama is on, the renderer size and the camera are left as they are.
                    if (!AppPreferences.isHighPanoEnabled(cameraActivity.getApplicationContext())) {
                        cameraActivity.cameraController.renderer.setSize(cameraActivity.bleController.previewSize.height, cameraActivity.bleController.previewSize.width);
                        cameraActivity.cameraController.restart(null, false);
                    }
                    cameraActivity.cameraUi.applyDeviceState(cameraActivity.cameraCallback, false);
                    cameraActivity.refreshPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so tracking is stopped even when the restart or the
                // UI refresh throws.
                cameraActivity.stopObjectTracking(false);
                return;
            case 1:
                // The cast requires the host to also implement PanoramaListener, and it runs even
                // when no follow-up is posted.
                final PanoramaCapture.PanoramaListener listener = (PanoramaCapture.PanoramaListener) outer;
                CameraActivity capture = outer.activity;
                DeviceType cameraProperties = capture.cameraCallback;
                boolean isProCamera = cameraProperties != null && cameraProperties.getProType() == 2;
                synchronized (capture.cameraLock) {
                    capture.bluetoothHelper.resetPtz();
                }
                if (isProCamera) {
                    capture.uiHandler.postDelayed(new DispatchRunnable4(listener, 9), 50L);
                }
                return;
            default:
                final CameraActivity.CameraActivityHost host = this.outer;
                host.activity.stopObjectTracking(false);
                host.activity.currentMode = -1;
                host.activity.cameraController.panorama.startStitch();
                host.activity.cameraUi.setPanoramaLoadingVisible(true);
                host.activity.cameraUi.setPanoramaTipText(host.activity.getString(R.string.panorama_synthesising_progress) + "0%");
                return;
        }

    }
}
