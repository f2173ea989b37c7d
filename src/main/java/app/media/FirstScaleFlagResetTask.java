/*
 * Moves the manual-focus scale to 0 through setCurScaleFirst and sets mfScrolled, so later 55
 * messages stop posting this task.
 */
package app.media;

public final class FirstScaleFlagResetTask implements Runnable {
    public final CameraMessageHandler handler;

    public FirstScaleFlagResetTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.mfScaleView.setCurScaleFirst(0);
        handler.preview.mfScrolled = true;
    }
}
