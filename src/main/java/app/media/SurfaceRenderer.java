/*
 * Owns a SurfaceTexture and a RenderThread and coordinates them under one lock. startRenderThread
 * creates the thread. render creates and attaches the surface on first use before requesting a
 * frame. stopRendering detaches and releases the surface, and stopThread shuts the thread down.
 * The started and paused flags decide whether a surface is created or released. render,
 * stopRendering and stopThread dereference renderThread, so startRenderThread must run first.
 */
package app.media;

import android.graphics.SurfaceTexture;

public final class SurfaceRenderer {
    public final Object lock = new Object();

    public final ResParameter param;

    public RenderThread renderThread;
    public SurfaceTexture surfaceTexture;

    public boolean started;
    public boolean paused;

    public SurfaceRenderer(ResParameter param) {
        this.param = param;
        started = false;
        paused = false;
    }

    /**
     * The enabled flag picks which tile side counts as width. Scale is positive when the screen is
     * wider than the tile: a 1000x500 screen (2.0) with a 100x100 tile (1.0) gives (1 - 0.5)/2 =
     * 0.25, and a 500x1000 screen gives -(1 - 0.5)/2 = -0.25.
     */
    public static void updateScale(ResParameter param, Dimensions details) {
        int width, height;

        if (param.enabled) {
            param.maxWidth = details.width;
            param.minHeight = details.height;
            width = param.screenWidth;
            height = param.screenHeight;
        } else {
            param.minHeight = details.width;
            param.maxWidth = details.height;
            width = param.screenHeight;
            height = param.screenWidth;
        }

        float screenRatio = (float) width / height;
        float tileRatio = (float) param.maxWidth / param.minHeight;

        param.scale = screenRatio == tileRatio ? 0f : screenRatio > tileRatio ?
                (1f - tileRatio / screenRatio) / 2f : -(1f - screenRatio / tileRatio) / 2f;
    }

    public final void stopThread() {
        synchronized (lock) {
            RenderThread thread = renderThread;
            // Takes the renderer lock, then the thread's lock. quitSafely lets queued messages run
            // before join waits for the looper thread, and an interrupt during join is ignored.
            synchronized (thread.lock) {
                thread.handler.sendEmptyMessage(2);
                thread.handlerThread.quitSafely();
                try {
                    thread.handlerThread.join();
                } catch (InterruptedException e) {
                }
                thread.handlerThread = null;
                thread.handler = null;
            }
            renderThread = null;
        }
    }

    public final void startRenderThread(DecodeOptions details) {
        synchronized (lock) {
            param.density = details.tileWidth;
            updateScale(param, details.decodeSource);
            renderThread = new RenderThread(param);
            renderThread.start(details);
        }
    }

    public final void render(ResultCallback7 target) {
        synchronized (lock) {
            if (!started && !paused) {
                createSurface();
                renderThread.attachSurface(surfaceTexture);
            }

            renderThread.requestRender(target);
            started = true;
        }
    }

    public final void stopRendering() {
        synchronized (lock) {
            if (started) {
                RenderThread thread = renderThread;
                synchronized (thread.lock) {
                    thread.handler.sendEmptyMessage(512);
                    // Clears rendering under renderLock while still holding the thread lock.
                    synchronized (thread.renderLock) {
                        thread.rendering = false;
                    }
                }
                if (!paused) {
                    renderThread.attachSurface(null);
                    surfaceTexture.release();
                }
            }
            started = false;
        }
    }

    public final void createSurface() {
        // Releases any previous texture before replacing it; render calls this while holding lock.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        surfaceTexture = new SurfaceTexture(10);
        surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));
    }
}
