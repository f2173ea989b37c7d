/*
 * Builds a separate EGL context that shares objects with the player's base context, makes it
 * current on a small pbuffer, and keeps both the EGL10 handles and the matching EGL14 context.
 * createShareGLContext needs playerContext set beforehand, because it reads the base context from
 * it. It reports failure only through a logged numeric code, except for config selection, which
 * throws. runOnGlThread routes work to mHandler once a player context exists. release, run on the
 * handler thread, undoes creation and stops that thread, with eglContext marking whether there is
 * anything to undo.
 */
package app.media;

import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.aldetro.svkit.edit.PlayerContext;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglEnvironment {
    public static final int NONE = 0;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    /**
     * Volatile so that the EGL14 handle written by creation or release is seen by threads that
     * read it without a lock.
     */
    public volatile android.opengl.EGLContext mEGLContext;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    public PlayerContext playerContext;
    /**
     * Null before creation and after release; release tears down only when this is non-null.
     */
    public EGLContext eglContext = null;
    public EGLSurface eglSurface = null;

    /**
     * eglGetError also resets the error it reports, so a second call may show no error.
     */
    public static void logGlError(String tag) {
        Logger4.log("i90", tag + ", err=" + EGL14.eglGetError());
    }

    // Posts to the GL handler when a player context is set, otherwise runs inline
    public final void runOnGlThread(Runnable runnable) {
        PlayerContext playerContext = this.playerContext;
        if (playerContext == null) {
            runnable.run();
            return;
        }
        // When a player context is set but there is no handler, the runnable is neither posted nor
        // run.
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }


    /** Destroys the share context and its pbuffer, then ends the handler thread (run on that thread). */
    public final void release() {
        if (eglContext != null) {
            // Detaching first means the context and surface are freed right away rather than
            // deferred while still current. eglTerminate comes last, after both are destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(eglDisplay, eglContext);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglTerminate(eglDisplay);
            mEGLContext = null;
            eglDisplay = null;
            eglContext = null;
            eglSurface = null;
            Handler handler = mHandler;
            if (handler != null) {
                // A null token drops every pending post, so queued GL work never runs after the
                // context is gone.
                handler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            // quit discards messages not yet run. mHandlerThread must be non-null whenever
            // eglContext is.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }
    /** The share environment's own context, sharing with the player's base context, current on a 64x64 pbuffer. */
    public final void createShareGLContext() {
        // Starts at 6 and each step overwrites it: 4 means no display, 5 initialize failed, 6
        // context, 7 pbuffer, 8 make-current, 1 to 3 the EGL14 read-backs, and 0 success.
        int result = 6;
        egl = (EGL10) EGLContext.getEGL();
        Logger4.log(Log.INFO, "devuser", "createShareGLContext");
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        eglDisplay = display;
        if(display == EGL10.EGL_NO_DISPLAY) {
            logGlError("eglGetDisplay failed");
            result = 4;
        } else {
            int[] version = new int[2];
            if(!egl.eglInitialize(display, version)) {
                // Cleared so that no uninitialized display stays recorded.
                eglDisplay = null;
                logGlError("eglInitialize failed");
                result = 5;
            } else {
                int[] configAttributes = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12339, 1, 12352, 4, 12344};
                EGLConfig[] configs = new EGLConfig[1];
                int[] configCount = new int[1];
                // This failure throws out of this method instead of setting a result code like the other
                // steps.
                if(!egl.eglChooseConfig(eglDisplay, configAttributes, configs, 1, configCount)) {
                    throw new RuntimeException("unable to find RGB888+pbuffer EGL config");
                }

                int[] contextAttributes = new int[]{12440, 2, 12344};
                // Shares with the player's base context; if playerContext is null here, a
                // NullPointerException is thrown.
                eglContext = egl.eglCreateContext(eglDisplay, configs[0], playerContext.getBaseContext(), contextAttributes);
                if(eglContext == EGL10.EGL_NO_CONTEXT) {
                    logGlError("eglCreateContext failed");
                    result = 6;
                } else {
                    int[] surfaceAttributes = new int[]{12375, 64, 12374, 64, 12344};
                    eglSurface = egl.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttributes);
                    if(eglSurface == EGL10.EGL_NO_SURFACE) {
                        logGlError("eglCreatePbufferSurface failed");
                        result = 7;
                    } else if(!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                        logGlError("eglMakeCurrent failed");
                        result = 8;
                    } else {
                        // Reads the just-made-current context back through EGL14 so that callers
                        // using android.opengl types can share with it.
                        mEGLContext = EGL14.eglGetCurrentContext();
                        if(mEGLContext == EGL14.EGL_NO_CONTEXT) {
                            logGlError("eglGetCurrentContext failed");
                            result = 1;
                        } else {
                            android.opengl.EGLDisplay currentDisplay = EGL14.eglGetCurrentDisplay();
                            if(currentDisplay == EGL14.EGL_NO_DISPLAY) {
                                logGlError("sharedEglDisplay failed");
                                result = 2;
                            } else {
                                android.opengl.EGLConfig[] currentConfigs = new android.opengl.EGLConfig[1];
                                int[] currentConfigCount = new int[1];
                                if(!EGL14.eglGetConfigs(currentDisplay, currentConfigs, 0, 1, currentConfigCount, 0)) {
                                    logGlError("eglGetConfigs failed");
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only failures are logged; success leaves 0 and logs nothing.
        if(result > 0) {
            Logger4.logInfo("i90", "saveCurrentGlEnvironment createRet:" + result);
        }
    }
}
