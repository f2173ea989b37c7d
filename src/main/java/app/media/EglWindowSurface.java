package app.media;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface drawing into a Surface (an encoder's input) on an EglCore's display.
 */
public final class EglWindowSurface {
    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface outputSurface;
    public boolean releaseSurface;

    public EglWindowSurface(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public EglWindowSurface(Surface surface, EglCore eglCore, int width, int height) {
        this(eglCore);
        eglSurface = EGL14.eglCreateWindowSurface(eglCore.eglDisplay, eglCore.eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        EglCore.checkEglError("eglCreateWindowSurface");
        outputSurface = surface;
        makeCurrent();
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglCore.eglDisplay, eglSurface, eglSurface, eglCore.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /** Destroys the EGL surface, and the Surface too when this owns it. */
    public void release() {
        EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (outputSurface != null && releaseSurface) {
            outputSurface.release();
        }
        outputSurface = null;
    }
}
