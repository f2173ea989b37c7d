/*
 * Supplies drawables for images that are ImageHandle instances, and holds the scheduler, executor,
 * memory cache and width and height suppliers it is built with. isAccepted is the type check that
 * guards getDrawable. The nested AnimationCacheKey turns a canvas width into a string cache key.
 */
package app.media;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AnimatedDrawableLoader implements DrawableProvider {

    public final ActivityBridge config;
    public final ScheduledExecutorService scheduler;
    public final Executor executor;
    public final BitmapCreator dispatcher;
    public final MemoryCache<CacheKey2, CloseableImage> memoryCache;
    public final ValueSupplier2<Integer> widthSignal;
    public final ValueSupplier2<Integer> heightSignal;
     public AnimatedDrawableLoader(
            ActivityBridge config,
            SchedulerFactory scheduler,
            ExecutorFactory executor,
            BitmapCreator dispatcher,
            MemoryCache memoryCache,
            HexUtil widthSignal,
            AppInitializer heightSignal) {
         this.config = config;
        this.scheduler = scheduler;
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.memoryCache = memoryCache;
        this.widthSignal = widthSignal;
        this.heightSignal = heightSignal;
    }

    @Override
    public boolean isAccepted(CloseableImage image) {
        // Only images accepted here should reach getDrawable, which casts to ImageHandle without
        // checking.
        return image instanceof ImageHandle;
    }

    @Override
    public Drawable getDrawable(CloseableImage image) {
        ImageHandle imageHandle = (ImageHandle) image;
        AnimationState resource;
        // Reads the handle's data while holding the handle's own monitor, so the read is ordered
        // with other code that locks the same handle.
        synchronized (imageHandle) {
            resource = imageHandle.data;
        }
        throw null;
    }

    public static final class AnimationCacheKey implements CacheKey2 {
        public final String key;

        public AnimationCacheKey(int canvasWidth) {
            this.key = MediaProcessor.appendInt(canvasWidth, "anim://");
        }

        @Override // app.media.CacheKey2
        public final String toKeyString() {
            return this.key;
        }
    }
}
