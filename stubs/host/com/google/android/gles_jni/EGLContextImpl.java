// Stand-in for Android's native GL binding (com.google.android.gles_jni) on the JVM, which can't load its native
// code and whose javax.microedition.khronos.egl classes Robolectric leaves to the JVM unshadowed: an EGL context
// that is a plain object (EGL10's EGL_NO_CONTEXT is one); it has no GL of its own.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
