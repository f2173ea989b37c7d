package app.media;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * AvcVideoEncoder's render thread: on an EGL context shared with the camera's (recordable config) it
 * makes a window surface on the encoder's input surface and, for every frame counted in
 * pendingFrames, draws the camera frame texture (2D) there with stMatrix (mvp at 0, texture matrix at 16)
 * through BaseError()'s program, then swaps. Everything is handed over under lock; each hand-over
 * (start, setup, quit) is answered with notifyAll.
 */
public final class RenderThread2 implements Runnable {
    public final Object lock = new Object();
    public final float[] stMatrix = new float[32];
    public EGLContext eglContext;
    public int textureId = -1;
    public Object pendingSurface;
    public boolean recordable;
    public boolean needsSetup;
    public boolean quit;
    public int pendingFrames;
    public EglRequestHolder egl;
    public WindowSurface inputSurface;
    public BaseError drawer;

    @Override
    public void run() {
        synchronized (lock) {
            needsSetup = quit = false;
            pendingFrames = 0;
            lock.notifyAll();
        }
        while (true) {
            boolean draw;
            synchronized (lock) {
                if (quit) break;
                if (needsSetup) {
                    needsSetup = false;
                    setup();
                }
                draw = pendingFrames > 0;
                if (draw) pendingFrames--;
            }
            if (draw) {
                if (egl != null && textureId >= 0) {
                    inputSurface.makeCurrent2();
                    GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glUseProgram(drawer.code);
                    GLES20.glUniformMatrix4fv(drawer.opCode, 1, false, stMatrix, 16);
                    GLES20.glUniformMatrix4fv(drawer.subCode, 1, false, stMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glUseProgram(0);
                    EGL14.eglSwapBuffers((EGLDisplay) egl.first, inputSurface.eglSurface);
                }
            } else {
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (lock) {
            quit = true;
            release();
            lock.notifyAll();
        }
    }

    public void setup() {
        release();
        egl = new EglRequestHolder(eglContext, recordable ? 1 : 0);
        inputSurface = new WindowSurface(egl, (Surface) pendingSurface);
        inputSurface.makeCurrent2();
        drawer = new BaseError();
        pendingSurface = null;
        lock.notifyAll();
    }

    public void release() {
        if (drawer != null) {
            GLES20.glDeleteProgram(drawer.code);
            drawer = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (egl != null) {
            egl.release();
            egl = null;
        }
    }
}
