/*
 * Runs the per-clip merge and then tears down the merge pipeline. Each reader in the list goes to
 * VideoMerger2.processClip in order, with its index. The first Throwable calls access$100 on the
 * encode listener's owner and ends the task at once. Only after every clip succeeds does it
 * release the SurfaceTexture, unbind and destroy the EGL surface, destroy the context and
 * terminate the display. It then stops and releases the encoder and, under the encoder's lock
 * object, clears it and calls over().
 */
package com.aldetro.svkit.videomerge;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.aldetro.svkit.AppController;

import java.util.List;

import app.media.FrameSourceBase;
import app.media.VideoTrackReader;

public final class MergeCleanupTask implements Runnable {

    public final VideoMerger2 merger;
    public final List items;

    public MergeCleanupTask(VideoMerger2 merger, List items) {
        this.merger = merger;
        this.items = items;
    }

    @Override
    public final void run() {
        // Stamps the app controller with the time this run started.
        AppController.getInstance().setTag(System.currentTimeMillis());
        for (int i = 0; i < this.items.size(); i++) {
            VideoTrackReader videoSource = null;
            try {
                // The cast expects every item to be a VideoTrackReader. An item of another type
                // throws and lands in the catch like any other failure.
                videoSource = (VideoTrackReader) this.items.get(i);
                VideoMerger2.processClip(this.merger, videoSource, i);
            } catch (Throwable th) {
                VideoMerger2.FrameListener listener = this.merger.listener;
                if (listener != null) {
                    if (videoSource != null) {
                        videoSource.item.getFilePath();
                    }
                    th.getMessage();
                    VideoEncode2.access$100(((VideoEncode2.EncodeListener) listener).this$0);
                }
                // Returning here skips all of the teardown below.
                return;
            }
        }
        VideoMerger2 videoMerger = this.merger;
        videoMerger.surfaceTexture.release();
        FrameSourceBase eglState = videoMerger.eglState;
        EGLSurface eglSurface = (EGLSurface) eglState.eglSurface;
        EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
        // Each EGL handle is released only if it is not already its EGL_NO_ sentinel, and is then
        // set to that sentinel, so a second pass skips these EGL calls.
        if (eglSurface != noSurface) {
            // Unbinding first means the surface is no longer current when it is destroyed.
            EGL14.eglMakeCurrent((EGLDisplay) eglState.eglDisplay, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface((EGLDisplay) eglState.eglDisplay, (EGLSurface) eglState.eglSurface);
            eglState.eglSurface = EGL14.EGL_NO_SURFACE;
        }
        EGLContext eglContext = (EGLContext) eglState.eglContext;
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext((EGLDisplay) eglState.eglDisplay, eglContext);
            eglState.eglContext = EGL14.EGL_NO_CONTEXT;
        }
        EGLDisplay eglDisplay = (EGLDisplay) eglState.eglDisplay;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(eglDisplay);
            eglState.eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
        VideoMerger2.FrameListener listener2 = videoMerger.listener;
        if (listener2 != null) {
            VideoEncode2.EncodeListener encodeListener = (VideoEncode2.EncodeListener) listener2;
            encodeListener.this$0.videoEncode.stop();
            encodeListener.this$0.videoEncode.release();
            // Code that synchronizes on the same object sees videoEncode cleared and over() called
            // as one step.
            synchronized (encodeListener.this$0.object) {
                encodeListener.this$0.videoEncode = null;
                encodeListener.this$0.over();
            }
        }
    }
}
