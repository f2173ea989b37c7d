package app.media;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;

/**
 * An EGL window surface drawing into a Surface (an encoder's input) on an EglCore's display.
 * GlRenderThread keeps its EGL10 window or pbuffer surface and that surface's size here too.
 */
public final class EglWindowSurface {
    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface outputSurface;
    public boolean releaseSurface;
    public javax.microedition.khronos.egl.EGLSurface surface = EGL10.EGL_NO_SURFACE;
    public int width = -1;
    public int height = -1;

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
