/*
 * Draws a loaded image clip into the merge output. When ImageLoader2 delivers a bitmap, the work
 * is posted to the merger's handler, which sets the bitmap on the renderer, stamps the current
 * output time, draws, and swaps EGL buffers. It then notifies the encode listener of a new frame
 * and of progress, and advances the merger's clock by one frame interval. It shares the renderer,
 * the EGL state and currentTimeUs with MergeStartTask, which renders video clips by the same
 * steps.
 */
package com.aldetro.svkit.videomerge;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.aldetro.svkit.basic.entity.VideoItem;

import app.media.FrameRenderer;
import app.media.FrameSourceBase;
import app.media.ImageLoader2;
import app.media.TextureFrameRenderer;
import app.media.VideoTrackReader;

public final class FrameReadyCallback implements ImageLoader2.BitmapCallback {

    public final VideoMerger2 merger;
    public final VideoTrackReader source;

    public FrameReadyCallback(VideoMerger2 merger, VideoTrackReader source) {
        this.merger = merger;
        this.source = source;
    }

    @Override
    public final void onFrameReady(Bitmap bitmap) {
        // Drawing and the buffer swap run later on the merger's handler thread, not directly in
        // the callback that delivered the bitmap.
        this.merger.handler.post(new Runnable() {
            @Override
            public final void run() {
                FrameReadyCallback callback = FrameReadyCallback.this;
                VideoMerger2 merger = callback.merger;
                TextureFrameRenderer renderer = merger.renderer;
                Bitmap currentBitmap = renderer.bitmap;
                // A new bitmap replaces the renderer's bitmap and sets beginTextureDraw. The same
                // bitmap delivered again leaves both unchanged.
                if (bitmap != currentBitmap) {
                    renderer.bitmap = bitmap;
                    renderer.beginTextureDraw = true;
                }
                // The output clock goes to the renderer in ms, with the old value kept as
                // previousTimeMs. For example, a currentTimeUs of 80,000 gives 80.
                int timeMs = (int) (merger.currentTimeUs * 1.0F / 1000.0F);
                renderer.previousTimeMs = renderer.currentTimeMs;
                renderer.currentTimeMs = timeMs;
                renderer.drawFrame(merger.surfaceTexture);
                VideoMerger2 merger2 = callback.merger;
                FrameSourceBase eglState = merger2.eglState;
                // Swapping buffers publishes the drawn frame to the EGL surface before the
                // listener is told a frame is available.
                EGL14.eglSwapBuffers((EGLDisplay) eglState.eglDisplay, (EGLSurface) eglState.eglSurface);
                VideoMerger2.FrameListener listener = merger2.listener;
                if (listener != null) {
                    ((VideoEncode2.EncodeListener) listener).onFrameAvailable();
                }
                VideoMerger2.FrameListener listener2 = merger2.listener;
                if (listener2 != null) {
                    long duration = merger2.currentTimeUs;
                    VideoItem item = callback.source.item;
                    ((VideoEncode2.EncodeListener) listener2).onProgress(duration);
                }
                // The renderer time is reset to zero and the clock moves on by one frame. With a
                // 40,000 µs interval, 80,000 becomes 120,000.
                FrameRenderer frameRenderer = merger2.renderer;
                frameRenderer.previousTimeMs = frameRenderer.currentTimeMs;
                frameRenderer.currentTimeMs = 0;
                merger2.currentTimeUs += merger2.frameIntervalUs;
            }
        });
    }
}
