/*
 * Resets the shutter scale to 0 and sets shutterScrolled; case 52 runs this task after it clears
 * that flag.
 */
package app.media;

public final class PrimaryScaleResetAltTask implements Runnable {
    public final CameraMessageHandler handler;

    public PrimaryScaleResetAltTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.shutterScaleView.setCurScale(0);
        handler.preview.shutterScrolled = true;
    }
}
