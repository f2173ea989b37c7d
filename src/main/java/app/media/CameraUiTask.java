package app.media;

import com.aldetro.activity.camera.CameraActivity.CameraCallbackAdapter;

/**
 * A camera screen step run on the UI thread. Kind 17 (the only one posted, by
 * CalibrationSampler.waitForStable) shows the loading dialog while a calibration point waits for a
 * stable pose; the sample that arrives (CameraPreviewTask) dismisses it.
 */
public final class CameraUiTask implements Runnable {
    public final Object target;
    public final int kind;

    public CameraUiTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((CameraCallbackAdapter) target).activity.showLoadingDialog();
    }
}
