/*
 * Render-thread ready callback that clears the encoder's surfaceReady flag and program handle, so
 * its next frame rebuilds both.
 */
package app.media;

public final class EncoderReadyListener implements GlRenderThread.ReadyListener {

    public final SurfaceEncoder encoder;

    public EncoderReadyListener(SurfaceEncoder surfaceEncoder) {
        this.encoder = surfaceEncoder;
    }

    @Override
    public final void onReady() {
        encoder.surfaceReady = false;
        encoder.programHandle = 0;
    }
}
