package app.media;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface (the encoder's input surface) on an EGL core
 * (EglRequestHolder: first the display, second the context, third the config).
 */
@TargetApi(18)
public final class WindowSurface {
    public EglRequestHolder eglHolder;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;
    public int width = -1;
    public int height = -1;

    public WindowSurface(EglRequestHolder eglHolder, Surface surface) {
        this.surface = surface;
        setHolder(eglHolder);
    }

    /** makes the surface on the given core; release() the old one first */
    public void setHolder(EglRequestHolder eglHolder) {
        this.eglHolder = eglHolder;
        EGLDisplay display = (EGLDisplay) eglHolder.first;
        eglSurface = EGL14.eglCreateWindowSurface(display, (EGLConfig) eglHolder.third, surface, new int[]{EGL14.EGL_NONE}, 0);
        EglRequestHolder.checkEglError("eglCreateWindowSurface");
        int[] size = new int[1];
        EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_WIDTH, size, 0);
        width = size[0];
        EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_HEIGHT, size, 0);
        height = size[0];
    }

    public void makeCurrent2() {
        if (!EGL14.eglMakeCurrent((EGLDisplay) eglHolder.first, eglSurface, eglSurface, (EGLContext) eglHolder.second)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        EGL14.eglDestroySurface((EGLDisplay) eglHolder.first, eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = -1;
        height = -1;
    }
}
