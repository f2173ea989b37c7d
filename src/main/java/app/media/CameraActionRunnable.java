/*
 * Runs one camera-screen action against the activity it holds. The action is chosen by the code
 * given at construction. Codes 0 to 4 each map to one fixed action, and any other code shows a
 * zoom-limit tip. Each case returns as soon as its calls are done.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.FilterFunctionView;

public final class CameraActionRunnable implements Runnable {
    public final int action;
    public final CameraActivity activity;

    public CameraActionRunnable(CameraActivity cameraActivity, int action) {
        this.action = action;
        this.activity = cameraActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraActivity cameraActivity = this.activity;
        switch (this.action) {
            case 0:
                cameraActivity.cameraDeviceHost.scheduleUpdate(true);
                return;
            case 1:
                // Code 1 passes the inverse of pendingStop as the third argument and then selects
                // effect index 0.
                cameraActivity.scheduleStop(0L, true, !cameraActivity.pendingStop, true);
                cameraActivity.setEffectIndex(0);
                return;
            case 2:
                FilterFunctionView filterFunctionView = cameraActivity.cameraUi.filterFunctionView;
                // The filter view can be absent. In that case code 2 does nothing.
                if (filterFunctionView != null) {
                    filterFunctionView.resetUI();
                    return;
                }
                return;
            case 3:
                int i = CameraActivity.defaultQuality;
                cameraActivity.currentMode = -1;
                cameraActivity.cameraUi.resetCaptureButton();
                return;
            case 4:
                CameraActivity.resetCapture(cameraActivity);
                return;
            default:
                // The tip depends on fullscreenMode: true shows the minimum zoom-limit string, and
                // false shows the maximum one.
                cameraActivity.showTip(cameraActivity.fullscreenMode ? R.string.zoom_limit_min : R.string.zoom_limit_max);
                return;
        }
    }
}
