/*
 * Resets the ISO scale to 0 and sets isoScrolled; this task has the same body as
 * IsoScaleResetAltTask.
 */
package app.media;

public final class IsoScaleResetTask implements Runnable {
    public final CameraMessageHandler handler;

    public IsoScaleResetTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.isoScaleView.setCurScale(0);
        handler.preview.isoScrolled = true;
    }
}
