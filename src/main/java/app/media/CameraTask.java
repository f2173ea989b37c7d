/*
 * Runnable that performs one of two camera actions chosen by kind. Kind 0 clears the resolution
 * and settings UI and applies a new capture mode. Any other kind waits until the camera session is
 * free, then posts a follow-up task. target, payload and flag are cast differently for each kind,
 * so the constructor arguments must match the kind the caller picks.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraResolutionView;
import com.aldetro.photo.view.CameraSetting2View;

import java.io.File;

public final class CameraTask
        implements Runnable {

    /**
     * Selects the branch in run: 0 switches capture mode, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public final Object payload;
    /**
     * In the mode-switch branch, true skips switchMode and notifyModeChanged; in the default
     * branch it is handed on to CameraTask2.
     */
    public final boolean flag;


    public CameraTask(int kind, Object target, boolean flag, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int n = this.kind;
        switch (n) {
            default: {
                CameraActivity.CameraStartTask startTask;
                CameraActivity cameraActivity;
                // wait until the camera session is no longer busy
                do {
                    // The loop spins without sleeping on whatever thread runs this task and
                    // re-reads the session state on every pass.
                    startTask = (CameraActivity.CameraStartTask) this.target;
                    cameraActivity = startTask.activity;
                } while (cameraActivity.cameraController.session.isBusy());
                // The follow-up goes to the UI handler with a 200 ms delay and carries the payload
                // as a File together with the flag.
                cameraActivity.uiHandler.postDelayed(new CameraTask2(startTask, (File) this.payload, this.flag), 200L);
                return;
            }
            case 0: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraControls cameraPreviewController = cameraActivity.cameraUi;
                CameraResolutionView cameraResolutionView = cameraPreviewController.resolutionView;
                if (cameraResolutionView != null) {
                    cameraResolutionView.clearResolutionData();
                }
                // The cached video, preview and raw size lists are emptied before the new mode's
                // UI is applied.
                cameraPreviewController.videoSizeList.clear();
                cameraPreviewController.previewSizeList.clear();
                cameraPreviewController.rawList.clear();
                CameraSetting2View cameraSetting2View = cameraPreviewController.cameraSetting2View;
                if (cameraSetting2View != null) {
                    cameraSetting2View.backMenu();
                }

                CaptureMode captureMode = (CaptureMode) this.payload;
                cameraActivity.updateModeUi(captureMode);
                CameraSession session = cameraActivity.cameraController.session;
                boolean bl = this.flag;
                // The mode-specific checks and switchMode need an open camera device; without one,
                // only the notify step below can run.
                if (session != null && session.cameraDevice != null) {
                    // In video recording mode with high frame rate or beauty mode on, unsupported
                    // recording turns slow motion off and cancels pending tasks, adding a tip when
                    // the rate is high. Supported recording applies the beauty filter or refreshes
                    // the stamp overlay.
                    if (cameraActivity.captureMode == CaptureMode.RecordVideo
                            && (session.isHighFrameRate() || AppPreferences.isBeautyModeEnabled(cameraActivity.activity))) {
                        if (!cameraActivity.isRecordingSupported()) {
                            CameraParams.slowMotionEnabled = false;
                            cameraActivity.runOnUiThread(new ActivityRunnable(cameraActivity, false, 1));
                            cameraActivity.cancelPendingTasks();
                            cameraActivity.runOnUiThread(new CameraActionRunnable(cameraActivity, 2));
                            if (cameraActivity.cameraController.session.isHighFrameRate()) {
                                cameraActivity.showTip(R.string.high_frame_filter_not_supported);
                            }
                        } else if (AppPreferences.isBeautyModeEnabled(cameraActivity.activity)) {
                            cameraActivity.applyBeautyFilter(true);
                        } else {
                            cameraActivity.refreshStampOverlay();
                        }
                    }
                    if (!bl) {
                        cameraActivity.switchMode(captureMode);
                    }
                }
                if (!bl) {
                    cameraActivity.notifyModeChanged(captureMode);
                }
                return;
            }
        }
    }
}
