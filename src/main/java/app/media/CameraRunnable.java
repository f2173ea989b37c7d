package app.media;

import com.aldetro.activity.camera.CameraActivity;

/**
 * Kind 1 tells the linked gimbal that the camera screen is on (posted once the link's overlay is
 * set up). Kind 3 is the screen's worker thread: while the camera is ready, a running hitch-cock
 * steps its level one unit every hitchStepDelay ms from hitchStartValue to CameraParams.zoomRatio
 * (HitchCockSettingPanel.startTimeCapture sets them and starts the recording; the steps wait for
 * that recording, by when all of them are set), then stops the recording; one stopped before
 * the end (the shutter) ends the steps without a toggle.
 */
public final class CameraRunnable implements Runnable {
    public final CameraActivity activity;
    public final int kind;

    public CameraRunnable(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            activity.bluetoothHelper.sendStateOn();
            return;
        }
        // CameraPreviewTask starts this thread just before it marks the camera ready
        while (!activity.cameraReady) {
            sleep(5L);
        }
        while (activity.cameraReady) {
            if (activity.hitchRunning && activity.cameraController.session.isRecording()) {
                int end = (int) CameraParams.zoomRatio;
                int level = activity.hitchStartValue;
                while (activity.hitchRunning && level != end && activity.cameraController.session.isRecording()) {
                    sleep(activity.hitchStepDelay);
                    level += activity.hitchIncreasing ? 1 : -1;
                    final int step = level;
                    activity.runOnUiThread(() -> activity.setEffectIndex(step));
                }
                if (activity.hitchRunning && activity.cameraController.session.isRecording()) {
                    activity.runOnUiThread(activity::startOrStopRecording);
                }
                activity.hitchRunning = false;
            }
            sleep(5L);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
