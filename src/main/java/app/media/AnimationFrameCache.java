/*
 * Prepares animation frames ahead of drawing, as FramePreparer tasks meant to run on the executor.
 * Each task asks the frame source whether its frame is already held. If it is not, the task gets a
 * bitmap: first it reuses one polled from the source, and failing that it creates one through the
 * decoder at the animation backend's size and the cache's bitmap config. It then clears the bitmap
 * and reads frame info from the compositor's drawable backend. When a task finishes, it removes
 * its request id from the shared pendingTasks array, locking on that array.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;

import com.facebook.fresco.animation.backend.AnimationBackend;

public final class AnimationFrameCache implements AuxMarkerInterface {
    public final Bitmap.Config bitmapConfig;
    public final BitmapCreator decoder;
    public final ExecutorService executor;
    public final TagInterface bitmapPool;
    /**
     * Tasks keyed by request id. Each FramePreparer removes its own entry while synchronized on
     * this array, so any code that adds entries must lock the same object.
     */
    public final SparseArray<Runnable> pendingTasks;

    /**
     * bitmapPool is taken as a ResponseWriter but stored as TagInterface. prepareFrame casts it
     * back to ResponseWriter to reach the compositor, and that cast holds only because of this
     * parameter type.
     */
    public AnimationFrameCache(
            BitmapCreator decoder,
            ResponseWriter bitmapPool,
            Bitmap.Config bitmapConfig,
            ExecutorService executor
    ) {
        this.pendingTasks = new SparseArray();
        this.decoder = decoder;
        this.bitmapPool = bitmapPool;
        this.bitmapConfig = bitmapConfig;
        this.executor = executor;
    }

    /**
     * A single frame-preparation job. The source serves both as the cache queried by hasFrame and
     * as the pool that supplies reusable bitmaps.
     */
    public final class FramePreparer implements Runnable {
        public final AnimationBackend frame;
        public final FrameCache source;
        public final int frameIndex;
        public final int requestId;

        public FramePreparer(final AnimationBackend frame, final FrameCache source, final int frameIndex, final int requestId) {
            this.frame = frame;
            this.source = source;
            this.frameIndex = frameIndex;
            this.requestId = requestId;
        }

        public final boolean prepareFrame(final int frameIndex, final int frameType) {
            // Only type 1 (reuse) and type 2 (create) do any work. Any other value, including the
            // -1 set after a creation attempt, ends the chain with false.
            if (frameType != 1 && frameType != 2) {
                return false;
            }
            final AnimationFrameCache cache = AnimationFrameCache.this;
            ResourceReference bitmapReference = null;
            // after a reused bitmap (1) a new one is tried (2); after a new one (-1) no further attempt follows
            int nextFrameType = 2;
            try {
                if (frameType == 1) {
                    this.frame.getWidth();
                    this.frame.getHeight();
                    // If the polled reference fails the validity check below, the try block is
                    // left without work and the method recurses with type 2.
                    bitmapReference = this.source.poll();
                }
                else {
                    bitmapReference = cache.decoder.createBitmap(this.frame.getWidth(), this.frame.getHeight(), cache.bitmapConfig);
                    Bitmap bitmap = (Bitmap) bitmapReference.get();
                    nextFrameType = -1;
                }
                // A reference from either path is used only if it passes this check. An invalid
                // one falls through to the retry logic after the finally block.
                if (ResourceReference.isValid(bitmapReference)) {
                    Bitmap bitmap = (Bitmap) bitmapReference.get();
                    ImageCompositor compositor = ((ResponseWriter) cache.bitmapPool).compositor;
                    // With the SRC mode and colour 0, every pixel is overwritten with fully
                    // transparent black, which erases whatever a reused bitmap still held.
                    new Canvas(bitmap).drawColor(0, PorterDuff.Mode.SRC);
                    DrawableBackend backend = compositor.backend;
                    // both paths end in a NullPointerException
                    if (frameIndex == 0) {
                        FrameInfo frameInfo = ((DefaultDrawableBackend) backend).frameInfos[frameIndex];
                        throw null;
                    }
                    // For a frame after the first, both its own entry and its predecessor's are
                    // read; for example, frame 3 reads frameInfos[3] and frameInfos[2].
                    FrameInfo[] frameInfos = ((DefaultDrawableBackend) backend).frameInfos;
                    FrameInfo frameInfo = frameInfos[frameIndex];
                    FrameInfo previousFrameInfo = frameInfos[frameIndex - 1];
                    throw null;
                }
            }
            finally {
                // Runs on every exit, exceptions included. The bitmap from this attempt is
                // therefore released before a retry obtains another one.
                ResourceReference.closeSafely(bitmapReference);
            }
            if (nextFrameType == -1) {
                return false;
            }
            // The recursion is at most one level deep: type 1 retries as type 2, and type 2 sets
            // -1, which stops at the check above.
            return this.prepareFrame(frameIndex, nextFrameType);
        }

        @Override
        public final void run() {
            try {
                // If the source already holds this frame, preparation is skipped and only a debug
                // line is logged.
                if (!this.source.hasFrame(this.frameIndex)) {
                    if (this.prepareFrame(this.frameIndex, 1)) {
                        LogUtil.logDebug(AnimationFrameCache.class, "Prepared frame frame %d.", this.frameIndex);
                    }
                    else {
                        final int frameIndex = this.frameIndex;
                        // The failure message is built only when level 6 is loggable, so the
                        // string concatenation is skipped otherwise.
                        if (LogUtil.logger.isLoggable(6)) {
                            LogSettings.log(6, AnimationFrameCache.class.getSimpleName(), "Could not prepare frame " + frameIndex + ".");
                        }
                    }
                }
                else {
                    LogUtil.logDebug(AnimationFrameCache.class, "Frame %d is cached already.", this.frameIndex);
                }
            }
            finally {
                // Because this is in finally, the request id is removed even when preparation
                // throws, so the same id can be scheduled again.
                synchronized (AnimationFrameCache.this.pendingTasks) {
                    AnimationFrameCache.this.pendingTasks.remove(this.requestId);
                }
            }
        }
    }
}
