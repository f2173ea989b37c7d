/*
 * Moves the EV scale to CameraParams.minAperture times ten, truncated to an int (2.5 gives 25),
 * and sets evScrolled.
 */
package app.media;

public final class ShutterScaleTask implements Runnable {
    public final CameraMessageHandler handler;

    public ShutterScaleTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.evScaleView.setCurScale((int) (CameraParams.minAperture * 10.0d));
        handler.preview.evScrolled = true;
    }
}
