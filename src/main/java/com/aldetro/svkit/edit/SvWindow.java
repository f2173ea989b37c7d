/*
 * A timeline layer drawn through a SurfaceTexture. prepare creates the texture through the render
 * thread and wraps it in a Surface, and stop releases both. drawFrame posts any locked canvas,
 * waits for the producer's frame and draws the texture with the quad renderer. On prepare the
 * state field moves from -3 through -2 to -1, and on stop from -1 back to -3, each time under the
 * state lock. onFrameAvailable sets frameAvailable and awaitFrameAndUpdate clears it, both under
 * frameSync, so each drawn frame is paired with one produced frame.
 */
package com.aldetro.svkit.edit;

import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;
import android.util.Log;

import app.media.DispatchRunnable;
import app.media.Logger4;
import app.media.QuadRenderer;
import app.media.RenderTarget2;
import app.media.RenderThread;
import app.media.TimeSpan;

// Resource states: -1 prepared, -2 preparing, -3 released.
final public class SvWindow extends TimeSpan implements SurfaceTexture.OnFrameAvailableListener {
    public SvTimeline timeline;

    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Set by onFrameAvailable and cleared by awaitFrameAndUpdate; it is only read or written while
     * holding frameSync.
     */
    public boolean frameAvailable;
    /**
     * Monitor guarding frameAvailable; it must be non-null before frames arrive or are awaited,
     * since both sides synchronize on it.
     */
    public Object frameSync;
    public int renderLayer;
    public PaintFlagsDrawFilter drawFilter;
    public Canvas canvas;
    /**
     * prepare does nothing until this is true; it is volatile so a write from another thread is
     * seen.
     */
    public volatile boolean started;
    @Override
    public final int getState() {
        return state.get();
    }

    @Override
    public final long convertTime(long timeMs) {
        // A prepared window reports exactly the requested time, so prepareBlock treats it as ready
        // at once; any other state reports 0, which passes only for small targets (0 + 40 >= 30).
        return state.get() == -1 ? timeMs : 0;
    }

    public final void awaitFrameAndUpdate() {
        synchronized (frameSync) {
            // Waits at most 1000 ms; on timeout it logs, still clears the flag and updates the
            // texture with whatever frame is latched.
            if (!frameAvailable) {
                try {
                    frameSync.wait(1000);
                    if (!frameAvailable) {
                        Logger4.log(Log.INFO, "SvWindow", "wait (TIMEOUT_MS) end");
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            frameAvailable = false;
        }
        try {
            // updateTexImage latches the newest frame into the GL texture and must run on the
            // thread that owns that GL context.
            if (surfaceTexture != null)
                surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The layer is drawn afresh for each time (SvTimeline.draw), so there is no position to move. */
    @Override
    public final void seekTo(long timeMs) {
    }

    @Override
    public final void stop() {
        synchronized (state) {
            // Only a prepared window is torn down; one that is preparing or already released is
            // left as it is.
            if (state.compareAndSet(-1, -3)) {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
            }
        }

    }

    @Override
    public final void prepare(long timeMs) {
        synchronized (state) {
            if (!started) {
                return;
            }
            // compareAndSet makes repeated calls harmless, because only the first call from the
            // released state does the work.
            if (state.compareAndSet(-3, -2)) {
                // prepare surface and textures
                if (renderLayer > 0) {
                    // Runs dispatch code 5 on the render thread and waits; the following lines
                    // rely on surfaceTexture being set afterwards.
                    RenderThread.getInstance().runAndWait(new DispatchRunnable(this, 5));
                    surfaceTexture.setOnFrameAvailableListener(this);
                    surfaceTexture.setDefaultBufferSize(timeline.mBufferWidth, timeline.mBufferHeight);
                    surface = new Surface(surfaceTexture);
                }
                // A window with renderLayer 0 or less gets no surface but still becomes prepared.
                state.compareAndSet(-2, -1);
            }
        }

    }

    public final void drawFrame(RenderTarget2 target) {
        synchronized (state) {
            // Posts the canvas drawn for this frame to the surface, which queues the buffer the
            // producer side delivers for awaitFrameAndUpdate.
            if(canvas != null && surface != null)
                surface.unlockCanvasAndPost(canvas);
            canvas = null;
            awaitFrameAndUpdate();
            // Uses premultiplied-alpha blending for this layer, then restores the straight-alpha
            // blend for later draws.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.drawWithViewport(renderLayer, target);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

    }


    public QuadRenderer renderer;

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameSync) {
            if (frameAvailable) {
                // A second frame arriving before the previous one was consumed is treated as an
                // error rather than being overwritten.
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameSync.notifyAll();
            Logger4.log(Log.INFO, "SvWindow", "FrameSyncObject.notifyAll()");
        }
    }
}
