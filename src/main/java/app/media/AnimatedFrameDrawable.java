/*
 * Draws frames of an animated image onto a Canvas for a frame-animation backend. Frame count,
 * delays and loop count come from an AnimationInformation source, and drawn bitmaps are kept in a
 * FrameCache. drawAndPrefetch draws the requested frame through drawWithFallback, starting at
 * stage 0. When preload options and a scheduler are both set, it then queues background
 * FramePreparer jobs for the following frames in the scheduler's shared pendingTasks map. Alpha
 * and color filter changes go to the one Paint used for every draw, and setBounds both scales
 * later draws and can swap the renderer's DrawableBackend and FrameCompositor.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.facebook.fresco.animation.backend.AnimationInformation;

public final class AnimatedFrameDrawable implements FrameAnimationBackend, InactivityMonitor.InactivityListener {
    /**
     * Supplies a fresh bitmap in stage 2 of drawWithFallback, sized with height passed before
     * width.
     */
    public final BitmapCreator bitmapPool;
    /**
     * Keyed by frame number; besides get and put it hands out a reusable bitmap via poll and a
     * fallback frame via peek, and hasFrame gates prefetch.
     */
    public final FrameCache frameCache;
    public final AnimationInformation frameSource;
    /**
     * Every use here casts this to ResponseWriter, whose owner and writer setBounds may replace.
     */
    public final FrameRenderer animationState;
    /**
     * Cast to AnimationFrameCache for prefetch; null turns prefetch off.
     */
    public final AuxMarkerInterface scheduler;
    public final Paint paint;
    /**
     * Bitmap format requested from bitmapPool in stage 2.
     */
    public final Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /**
     * retryLimit sets how many frames after the drawn one get prepared; null turns prefetch off.
     */
    public final RetryConfig preloadOptions;
    public int width;
    public int height;
    /**
     * Null draws frames unscaled at the origin; otherwise each frame is stretched into this
     * rectangle.
     */
    public Rect bounds;

    public AnimatedFrameDrawable(BitmapCreator bitmapCreator, FrameCache frameCache, AnimatedImageSource animatedImage,
                                 ResponseWriter bitmapFrameRenderer, RetryConfig options,
                                 AnimationFrameCache scheduler) {
        this.bitmapPool = bitmapCreator;
        this.frameCache = frameCache;
        this.frameSource = animatedImage;
        this.animationState = bitmapFrameRenderer;
        this.preloadOptions = options;
        this.scheduler = scheduler;
        // Flags 6 combine FILTER_BITMAP_FLAG and DITHER_FLAG, smoothing bitmaps that are scaled
        // into bounds.
        this.paint = new Paint(6);
        prepareCanvas();
    }

    @Override
    public final void reset() {
        // Resetting only empties the frame cache; paint, bounds and size stay as they are.
        clear();
    }

    /**
     * Returns false without drawing when the reference is invalid. Any stage except 3 stores the
     * drawn frame back in the cache under frameNumber, so stage 3's fallback frame is never filed
     * under the requested number.
     */
    public final boolean drawFrame(int frameNumber, ResourceReference<Bitmap> closeableReference, Canvas canvas, int stage) {
        if (!ResourceReference.isValid(closeableReference)) {
            return false;
        }
        if (this.bounds == null) {
            canvas.drawBitmap(closeableReference.get(), 0.0f, 0.0f, this.paint);
        } else {
            // A null source rectangle takes the whole bitmap and scales it to fill bounds.
            canvas.drawBitmap(closeableReference.get(), (Rect) null, this.bounds, this.paint);
        }
        if (stage != 3) {
            this.frameCache.put(frameNumber, closeableReference);
        }
        return true;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    // Tries the cached frame (0), a reusable bitmap (1), a new bitmap (2) and the fallback frame (3) in turn.
    public final boolean drawWithFallback(Canvas canvas, int frameNumber, int stage) {
        ResourceReference<Bitmap> closeableReference2 = null;
        // Stage 0 is handled in the final else branch; any stage above 3 or below 0 returns false.
        if (stage != 0) {
            FrameRenderer frameRenderer = this.animationState;
            if (stage != 1) {
                if (stage != 2) {
                    if (stage != 3) {
                        return false;
                    }
                    ResourceReference<Bitmap> peek = null;
                    boolean drawn;
                    try {
                        // The peeked reference is closed on both the normal and the throwing path,
                        // so the draw never keeps it open.
                        peek = this.frameCache.peek();
                        drawn = drawFrame(frameNumber, peek, canvas, 3);
                    } catch (Throwable th) {
                        ResourceReference.closeSafely(peek);
                        throw th;
                    }
                    ResourceReference.closeSafely(peek);
                    return drawn;
                }
                ResourceReference<Bitmap> closeableReference;
                try {
                    // Stage 2 allocates a new bitmap of this drawable's size.
                    closeableReference = this.bitmapPool.createBitmap(this.height, this.width, this.config);
                    closeableReference.get();
                } catch (Throwable th) {
                    ResourceReference.closeSafely(closeableReference2);
                    throw th;
                }
                try {
                    if (ResourceReference.isValid(closeableReference)) {
                        Bitmap bitmap = closeableReference.get();
                        FrameCompositor renderer = ((ResponseWriter) frameRenderer).writer;
                        renderer.getClass();
                        // SRC mode with color 0 replaces every pixel with transparent, wiping
                        // whatever the bitmap held before.
                        new Canvas(bitmap).drawColor(0, PorterDuff.Mode.SRC);
                        AnimatedBackend backend = renderer.backend;
                        if (frameNumber == 0) {
                            FrameInfo frameInfo = ((DrawableBackend) backend).frameInfos[frameNumber];
                            throw null;
                        }
                        FrameInfo[] frameInfos = ((DrawableBackend) backend).frameInfos;
                        FrameInfo frameInfo = frameInfos[frameNumber];
                        FrameInfo previousFrameInfo = frameInfos[frameNumber - 1];
                        throw null;
                    }
                } catch (Throwable th) {
                    ResourceReference.closeSafely(closeableReference);
                    throw th;
                }
                // An invalid new bitmap is closed and the last stage, the cached fallback frame,
                // is tried.
                ResourceReference.closeSafely(closeableReference);
                return drawWithFallback(canvas, frameNumber, 3);
            } else {
                ResourceReference<Bitmap> poll;
                try {
                    // Stage 1 reuses a bitmap taken out of the cache.
                    poll = this.frameCache.poll();
                } catch (Throwable th) {
                    ResourceReference.closeSafely(closeableReference2);
                    throw th;
                }
                try {
                    if (ResourceReference.isValid(poll)) {
                        Bitmap bitmap = poll.get();
                        FrameCompositor renderer = ((ResponseWriter) frameRenderer).writer;
                        renderer.getClass();
                        new Canvas(bitmap).drawColor(0, PorterDuff.Mode.SRC);
                        AnimatedBackend backend = renderer.backend;
                        if (frameNumber == 0) {
                            FrameInfo frameInfo = ((DrawableBackend) backend).frameInfos[frameNumber];
                            throw null;
                        }
                        FrameInfo[] frameInfos = ((DrawableBackend) backend).frameInfos;
                        FrameInfo frameInfo = frameInfos[frameNumber];
                        FrameInfo previousFrameInfo = frameInfos[frameNumber - 1];
                        throw null;
                    }
                } catch (Throwable th) {
                    ResourceReference.closeSafely(poll);
                    throw th;
                }
                // An invalid reused bitmap is released and stage 2 allocates one instead.
                ResourceReference.closeSafely(poll);
                return drawWithFallback(canvas, frameNumber, 2);
            }
        } else {
            ResourceReference<Bitmap> cachedFrame = null;
            boolean drawn;
            try {
                cachedFrame = this.frameCache.get(frameNumber);
                drawn = drawFrame(frameNumber, cachedFrame, canvas, 0);
            } catch (Throwable th) {
                ResourceReference.closeSafely(cachedFrame);
                throw th;
            }
            ResourceReference.closeSafely(cachedFrame);
            // A miss moves on through the stages: for frame 5 with nothing cached and no bitmap
            // available, the calls run through stages 0, 1, 2 and 3, and the result is whatever
            // drawing the peeked frame gives.
            if (!drawn) {
                return drawWithFallback(canvas, frameNumber, 1);
            }
            return drawn;
        }
    }

    public final void prepareCanvas() {
        ((DrawableBackend) ((ResponseWriter) this.animationState).owner).getClass();
        throw null;
    }

    @Override
    public final int getFrameDelay(int i) {
        // Delegates to the source; the frame index is not range-checked here.
        return this.frameSource.getFrameDelay(i);
    }

    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final int getWidth3() {
        return this.width;
    }

    @Override
    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
        ResponseWriter responseWriter = (ResponseWriter) this.animationState;
        DrawableBackend assets = (DrawableBackend) responseWriter.owner;
        assets.getClass();
        Rect rect = bounds == null ? new Rect(0, 0, ((CloseableImage) null).getWidth(), ((CloseableImage) null).getHeight()) : new Rect(0, 0, Math.min(bounds.width(), ((CloseableImage) null).getWidth()), Math.min(bounds.height(), ((CloseableImage) null).getHeight()));
        // A new DrawableBackend is built only when the rendered rectangle differs from the current
        // renderedBounds.
        if (!rect.equals(assets.renderedBounds)) {
            assets = new DrawableBackend(assets.imageResult, assets.imageUtil, bounds);
        }
        // Identity check: the compositor is rebuilt with the writer's shared lock only when the
        // owner was replaced, keeping writer and owner paired.
        if (assets != responseWriter.owner) {
            responseWriter.owner = assets;
            responseWriter.writer = new FrameCompositor(assets, responseWriter.lock);
        }
        prepareCanvas();
    }

    @Override
    public final int getHeight2() {
        return this.height;
    }

    @Override
    public final boolean drawAndPrefetch(Drawable drawable, Canvas canvas, int frameIndex) {
        // The draw result alone is returned; prefetch scheduling never changes it.
        boolean drawFrameOk = drawWithFallback(canvas, frameIndex, 0);
        RetryConfig options = this.preloadOptions;
        if (options != null && this.scheduler != null) {
            for (int i2 = 1; i2 <= options.retryLimit; i2++) {
                // Wraps past the last frame: with 10 frames, frameIndex 8 and retryLimit 3, frames
                // 9, 0 and 1 are prepared. A frame count of 0 makes the modulo throw
                // ArithmeticException.
                int frameNumberToPrepare = (frameIndex + i2) % this.frameSource.getFrameCount();
                if (LogUtil.logger.isLoggable(2)) {
                    LogUtil.logDebugPair(RetryConfig.class,
                            "Preparing frame %d, last drawn: %d", frameNumberToPrepare, frameIndex);
                }

                AnimationFrameCache scheduler = (AnimationFrameCache) this.scheduler;
                // Mixing this drawable's hash into the key keeps jobs of different drawables on
                // one scheduler apart; hash 100 and frame 4 give 3104. The multiplication wraps on
                // int overflow.
                int hashcode = this.hashCode() * 31 + frameNumberToPrepare;
                SparseArray<Runnable> preparing_jobs = scheduler.pendingTasks;
                // Holding the map's lock makes the check and the put one step, so two callers
                // cannot schedule the same key twice.
                synchronized (preparing_jobs) {
                    Runnable currentTask = scheduler.pendingTasks.get(hashcode);
                    if (currentTask != null) {
                        LogUtil.logDebug(AnimationFrameCache.class, "Already scheduled decode job for frame %d", frameNumberToPrepare);
                    } else if (this.frameCache.hasFrame(frameNumberToPrepare)) {
                        LogUtil.logDebug(AnimationFrameCache.class, "Frame %d is cached already.", frameNumberToPrepare);
                    } else {
                        FrameCache frameCache = this.frameCache;
                        Runnable newTask = scheduler.new FramePreparer(this, frameCache, frameNumberToPrepare, hashcode);
                        // Registered before execute, so a request arriving while the job runs sees
                        // it as pending.
                        scheduler.pendingTasks.put(hashcode, newTask);
                        scheduler.executor.execute(newTask);
                    }
                }
            }
        }
        return drawFrameOk;
    }

    @Override
    public final void clear() {
        this.frameCache.clear();
    }

    @Override
    public final int getFrameCount() {
        return this.frameSource.getFrameCount();
    }

    @Override
    public final int getLoopCount() {
        return this.frameSource.getLoopCount();
    }
}
