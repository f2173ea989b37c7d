/*
 * Resets the shutter scale to 0 and sets shutterScrolled; case 52 runs this task when that flag
 * was already false.
 */
package app.media;

public final class PrimaryScaleResetTask implements Runnable {
    public final CameraMessageHandler handler;

    public PrimaryScaleResetTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.shutterScaleView.setCurScale(0);
        handler.preview.shutterScrolled = true;
    }
}
