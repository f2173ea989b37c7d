/*
 * When the GL render thread reports it is ready, prepares the camera source's GL thread. It gives
 * that thread the EGL context held by the streamer's eventBus as its shared context, then
 * registers the camera source's four callbacks on it: ready, size, draw and release.
 */
package app.media;

import javax.microedition.khronos.egl.EGLContext;

public final class EglReadyListener implements GlRenderThread.ReadyListener {
    public final LiveStreamer owner;

    public EglReadyListener(LiveStreamer targetActivity) {
        this.owner = targetActivity;
    }

    @Override
    public final void onReady() {
        CameraSource drawer = this.owner.cameraSource;
        EGLContext sharedGLContext = this.owner.eventBus.eglContext;
        // The shared context is stored before any listener is added, so it is already present when
        // those callbacks are registered.
        drawer.glThread.sharedContext = sharedGLContext;
        drawer.glThread.addReadyListener(drawer.renderListener);
        drawer.glThread.addSizeListener(drawer.textureListener);
        drawer.glThread.addDrawListener(drawer.surfaceCallback);
        drawer.glThread.addReleaseListener(drawer.frameListener);
    }
}
