/*
 * Holds the bitmap creator, executor supplier and memory cache shared by the animated-image
 * classes, and hands them out. getMemoryCache builds one AnimatedDrawableLoader on its first call
 * and returns that same instance afterwards. Each create method returns a new encoder per call
 * that holds this factory, so GifEncoders share the gifSupport stored here.
 */
package app.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageFactory implements BitmapFactoryProvider {
    public final BitmapCreator bitmapPool;
    public final ExecutorSupplier threadPool;
    public final MemoryCache<CacheKey2, CloseableImage> cache;
    public AnimatedDrawableLoader pipeline;
    public GifSupport gifSupport;
    public ActivityBridge scheduler;
    public FrameOverlay decoder;

    public ImageFactory(BitmapCreator bitmapCreator, ExecutorSupplier threadPoolConfig, MemoryCache<CacheKey2, CloseableImage> memoryCache) {
        bitmapPool = bitmapCreator;
        threadPool = threadPoolConfig;
        cache = memoryCache;
    }

    @Override
    public final DrawableProvider getMemoryCache() {
        if (pipeline == null) {
            HexUtil s = new HexUtil(13);
            ExecutorService backgroundExecutor = threadPool.forBackgroundTasks();
            // Each loader gets its own unbounded queue, wrapped together with the background
            // executor.
            LinkedBlockingQueue queue = new LinkedBlockingQueue();
            ExecutorFactory executorFactory = new ExecutorFactory(backgroundExecutor, queue);
            AppInitializer u = new AppInitializer();

            // One ActivityBridge per factory, created when first needed and then kept in
            // scheduler.
            if (scheduler == null) {
                scheduler = new ActivityBridge(this);
            }
            ActivityBridge k = scheduler;
            // SchedulerFactory.instance is static and bound to the main looper. Every factory
            // shares the first one created.
            if (SchedulerFactory.instance == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                SchedulerFactory.instance = new SchedulerFactory(handler);

            }
            SchedulerFactory schedulerFactory = SchedulerFactory.instance;

            BitmapCreator bitmapPool2 = bitmapPool;
            MemoryCache<CacheKey2, CloseableImage> cache2 = cache;
            // Later calls skip this block, so changing the fields afterwards does not affect the
            // cached loader.
            pipeline = new AnimatedDrawableLoader(k, schedulerFactory, executorFactory, bitmapPool2, cache2, s, u);
        }
        return this.pipeline;
    }

    @Override
    public final AnimatedWebpEncoder createBitmapFactory(final Bitmap.Config bitmapConfig) {
        return new AnimatedWebpEncoder(this, bitmapConfig);
    }

    @Override
    public final GifEncoder createBitmapPool(final Bitmap.Config bitmapConfig) {
        return new GifEncoder(this, bitmapConfig);
    }
}
