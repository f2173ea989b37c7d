/*
 * Holder with no behavior that groups an EGL display, surface, context and config with a width,
 * height, texture id and flags.
 */
package app.media;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglState {
    public EGLDisplay display;
    public EGLSurface surface;
    public EGLContext context;
    public EGLConfig config;
    public int width;
    public int height;
    public int textureId;
    public int flags;
}
