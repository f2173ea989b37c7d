/*
 * Holds what a media request needs: memory and disk caches, buffered disk caches, executors,
 * stats, and Android content, asset and resource handles. From these it builds ProducerTask
 * instances. The constructor takes the ContentResolver, Resources and AssetManager from the given
 * context's application context and stores the other arguments as passed. useWeakRefs is set to
 * false here and never changed, since it is final.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.concurrent.ExecutorService;

public final class MediaRequestContext {

    public final SequenceProvider listener;
    public final boolean useWeakRefs;
    public final boolean allowBlurring;

    public final ExecutorSupplier executor;
    public final BufferFactory transformer;
    public final BitmapCreator errorHandler;
    public final Args converter;

    public final MemoryCache<CacheKey2, CloseableImage> memoryCache;
    public final MemoryCache<CacheKey2, ClosableByteBuffer> diskCache;
    public final ContentResolver contentResolver;
    public final AssetManager assets;
    public final Resources resources;
    public final BufferedDiskCache bitmapPool;
    public final BufferedDiskCache arrayPool;

    public final BytesSource cache;
    public final StatsTracker stats;
    public final ProducerFactory loader;

    public MediaRequestContext(
            Context context,
            BytesSource cache,
            ProducerFactory loader,
            SequenceCalculator listener,
            boolean allowBlurring,
            PipelineExecutors executor,
            BufferFactory transformer,
            MemoryCache memoryCache,
            MemoryCache diskCache,
            BufferedDiskCache bitmapPool,
            BufferedDiskCache arrayPool,
            StatsTracker stats,
            Args converter,
            BitmapCreator errorHandler) {
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.resources = context.getApplicationContext().getResources();
        this.assets = context.getApplicationContext().getAssets();
        this.cache = cache;
        this.loader = loader;

        this.listener = listener;
        // Fixed at false, which is why newTask passes the deferred flag through unchanged.
        this.useWeakRefs = false;
        this.allowBlurring = allowBlurring;

        this.executor = executor;
        this.transformer = transformer;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.stats = stats;
        this.converter = converter;
        this.errorHandler = errorHandler;
    }

    /**
     * Builds a ProducerTask from the task executor of the stored executor supplier and the stored
     * BufferFactory. The deferred argument counts only while useWeakRefs is false, and skipCache
     * is passed through as given.
     */
    public final ProducerTask newTask(ResultCallback5<EncodedImage> producer, boolean deferred, boolean skipCache) {
        ExecutorService scheduler = this.executor.taskExecutor();
        boolean safe = !useWeakRefs;
        BufferFactory cache = this.transformer;
        ProducerTask callback = new ProducerTask(scheduler, cache, safe && deferred, producer, skipCache);
        return callback;
    }
}
