package app.media;

import javax.microedition.khronos.egl.EGLContext;

public final class EglReadyListener implements GlRenderThread.ReadyListener {
    public final LiveStreamer owner;

    public EglReadyListener(LiveStreamer targetActivity) {
        this.owner = targetActivity;
    }

    /**
     * Gives the drawer's render thread the event bus's shared EGL context, then attaches the
     * drawer's four listeners.
     */
    @Override
    public final void onReady() {
        SurfaceDrawer drawer = this.owner.cameraSource;
        EGLContext sharedGLContext = this.owner.eventBus.eglContext;
        drawer.renderThread.sharedContext = sharedGLContext;
        drawer.renderThread.addReadyListener(drawer.readyListener);
        drawer.renderThread.addSizeListener(drawer.sizeListener);
        drawer.renderThread.addDrawListener(drawer.drawListener);
        drawer.renderThread.addReleaseListener(drawer.releaseListener);
    }
}
