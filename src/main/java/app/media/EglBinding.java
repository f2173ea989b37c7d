/*
 * Holds an EGL surface for an EglCore's display and context, and binds them as current on the
 * calling thread.
 */
package app.media;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class EglBinding {
    public final EglCore config;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public EglBinding(EglCore config) {
        this.config = config;
    }

    public final void makeCurrent() {
        EGLDisplay noDisplay = EGL14.EGL_NO_DISPLAY;
        // The surface starts as EGL_NO_SURFACE, so until one is assigned EGL is asked to bind the
        // context with no surface; a false result becomes a RuntimeException.
        if (!EGL14.eglMakeCurrent(config.eglDisplay, surface, surface, config.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }
}
