/*
 * Counts long-press ticks by incrementing the controller's longPressCounter on each run and
 * passing the new count to TimeLapseOptions.formatDuration.
 */
package app.media;

public final class RetryCounterTask implements Runnable {
    public final CameraControls preview;

    public RetryCounterTask(CameraViewController cameraViewController) {
        this.preview = cameraViewController;
    }

    @Override
    public final void run() {
        CameraControls cameraPreviewController = this.preview;

        cameraPreviewController.longPressCounter++;
        TimeLapseOptions.formatDuration(cameraPreviewController.longPressCounter);
        throw null;
    }
}
