/*
 * A Runnable that hands a stored request and response to the owning CaptureController's
 * notifyResult. The listener is checked when run executes, not at construction, so a listener
 * cleared in between suppresses delivery.
 */
package app.media;

public final class ResultDispatcher implements Runnable {
    public final CaptureController owner;
    public final CameraRequest callback;
    public final CameraResponse result;

    public ResultDispatcher(CaptureController captureController, CameraRequest callback2, CameraResponse result2) {
        this.owner = captureController;
        this.callback = callback2;
        this.result = result2;
    }

    @Override
    public final void run() {
        CaptureController captureController = this.owner;
        if (captureController.listener != null) {
            captureController.notifyResult(this.callback, this.result);
        }
    }
}
