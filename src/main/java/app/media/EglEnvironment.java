package app.media;

import android.opengl.GLES10;
import android.os.Handler;
import android.os.HandlerThread;

import com.aldetro.svkit.edit.PlayerContext;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Holds the EGL objects and the handler thread that GL work is posted to.
 */
public final class EglEnvironment {
    public static final int NONE = 0;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public volatile android.opengl.EGLContext mEGLContext;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    public PlayerContext playerContext;
    public EGLContext eglContext = null;
    public EGLSurface eglSurface = null;

    /**
     * glGetError also clears the error flag it reports, so a second call may show no error.
     */
    public static void logGlError(String tag) {
        Logger4.log("i90", tag + ", err=" + GLES10.glGetError());
    }

    // Posts to the GL handler when a player context is set, otherwise runs inline
    public final void runOnGlThread(Runnable runnable) {
        PlayerContext playerContext = this.playerContext;
        if (playerContext == null) {
            runnable.run();
            return;
        }
        Handler handler = this.mHandler;
        // With a player context but no handler, the runnable is dropped rather than queued or run.
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
