/*
 * Memory-cache producer variant that reports its own producer name and forwards construction
 * unchanged to MemoryCacheProducer.
 */
package app.media;

/**
 * Bitmap memory cache get producer.
 */
public final class BitmapMemoryCacheGetProducer extends MemoryCacheProducer {

    @Override
    public final String getProducerName() {
        return "BitmapMemoryCacheGetProducer";
    }

    @Override
    public final TaskCallback processResult(TaskCallback taskCallback, CacheKey cacheKey) {
        return taskCallback;
    }

    public BitmapMemoryCacheGetProducer(MemoryCache memoryCache,
                                         Args args,
                                         ResultCallback5 resultCallback) {
        super(memoryCache, args, resultCallback);
    }
}
