package app.media;

public final class ResultDispatcher implements Runnable {
    public final CaptureController owner;
    public final CameraBackend.Request callback;
    public final CameraBackend.Response result;

    public ResultDispatcher(CaptureController captureController, CameraSession.CameraRequest callback2, CameraSession.CameraResponse result2) {
        this.owner = captureController;
        this.callback = callback2;
        this.result = result2;
    }

    @Override
    public final void run() {
        CaptureController captureController = this.owner;
        // The listener is checked when the task runs, not when it is queued. If it is cleared
        // before then, the result is dropped.
        if (captureController.listener != null) {
            captureController.notifyResult((CameraSession.CameraRequest) this.callback, (CameraSession.CameraResponse) this.result);
        }
    }
}
