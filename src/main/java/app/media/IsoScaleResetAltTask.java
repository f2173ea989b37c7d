/*
 * Resets the ISO scale to 0 and sets isoScrolled; case 53 runs this task for the non-back camera.
 */
package app.media;

public final class IsoScaleResetAltTask implements Runnable {
    public final CameraMessageHandler handler;

    public IsoScaleResetAltTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.isoScaleView.setCurScale(0);
        handler.preview.isoScrolled = true;
    }
}
