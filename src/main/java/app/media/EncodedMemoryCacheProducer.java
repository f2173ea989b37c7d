/*
 * Serves encoded images from a memory cache keyed by the request uri, and otherwise passes the
 * request on and caches what comes back. On a hit, the consumer gets the cached image as a final
 * result with progress 1. On a miss, a request whose level value is at or above
 * ENCODED_MEMORY_CACHE ends here with a null result. Any other request goes to nextProducer
 * through a CacheConsumer, which stores final results under the same key. Every cache reference
 * and wrapper taken here is closed in a finally block once the consumer has been called.
 */
package app.media;

public final class EncodedMemoryCacheProducer implements ResultCallback5<EncodedImage> {
    public final MemoryCache<CacheKey2, ClosableByteBuffer> memoryCache;
    public final Args cacheKeyFactory;
    public final ResultCallback5<EncodedImage> nextProducer;

    public EncodedMemoryCacheProducer(MemoryCache<CacheKey2, ClosableByteBuffer> memoryCache, Args cacheKeyFactory, DiskCacheProducer2 nextProducer) {
        this.memoryCache = memoryCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.nextProducer = nextProducer;
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem producerContext) {
        String id = producerContext.getId();
        Logger3 state = producerContext.getState();
        state.logInfo(id, "EncodedMemoryCacheProducer");
        FetchRequest request = producerContext.getParent();
        this.cacheKeyFactory.getClass();
        StringCacheKey key = this.cacheKeyFactory.getEncodedCacheKey(request.uri);
        MemoryCache<CacheKey2, ClosableByteBuffer> memoryCache = this.memoryCache;
        // The reference from get is closed in the outer finally on every path, including after the
        // request has been forwarded.
        ResourceReference<ClosableByteBuffer> closeableReference = memoryCache.get(key);
        try {
            if (closeableReference != null) {
                EncodedImage encodedImage = new EncodedImage(closeableReference);
                try {
                    state.logWithFields(id, "EncodedMemoryCacheProducer", state.isEnabled(id) ? ImmutableMaps.of("cached_value_found", String.valueOf(true)) : null);
                    state.logFlagged(id, "EncodedMemoryCacheProducer", true);
                    consumer.onProgress(1.0f);
                    consumer.onSuccess(1, encodedImage);
                    return;
                } finally {
                    // The wrapper is closed as soon as onSuccess returns, so the consumer sees it
                    // open only during that call.
                    EncodedImage.closeSafely(encodedImage);
                }
            }
            if (producerContext.getType().getValue() >= FetchRequest.RequestLevel.ENCODED_MEMORY_CACHE.getValue()) {
                state.logWithFields(id, "EncodedMemoryCacheProducer", state.isEnabled(id) ? ImmutableMaps.of("cached_value_found", String.valueOf(false)) : null);
                state.logFlagged(id, "EncodedMemoryCacheProducer", false);
                consumer.onSuccess(1, null);
                return;
            }
            // Wrapping the consumer sends results from later producers through the caching step
            // under the key computed here.
            CacheConsumer cacheConsumer = new CacheConsumer(consumer, memoryCache, key);
            state.logWithFields(id, "EncodedMemoryCacheProducer", state.isEnabled(id) ? ImmutableMaps.of("cached_value_found", String.valueOf(false)) : null);
            this.nextProducer.onResult(cacheConsumer, producerContext);
        } finally {
            ResourceReference.closeSafely(closeableReference);
        }
    }

    public static final class CacheConsumer extends ProgressListenerAdapter<EncodedImage, EncodedImage> {
        public final MemoryCache<CacheKey2, ClosableByteBuffer> memoryCache;
        public final CacheKey2 cacheKey;

        public CacheConsumer(TaskCallback consumer, MemoryCache memoryCache, StringCacheKey cacheKey) {
            super(consumer);
            this.memoryCache = memoryCache;
            this.cacheKey = cacheKey;
        }

        @Override
        public final void onNewResult(int i, Object obj) {
            EncodedImage encodedImage = (EncodedImage) obj;
            // Intermediate, empty or flagged results are passed on without caching
            if (ListenerBase.isIntermediate(i) || encodedImage == null || (i & 10) != 0) {
                this.listener.onSuccess(i, encodedImage);
                return;
            }
            // A separate reference is taken for the cache call and closed right after it, leaving
            // encodedImage's own reference to its owner untouched.
            ResourceReference<ClosableByteBuffer> sourceRef = ResourceReference.cloneOrNull(encodedImage.byteBufferRef);
            if (sourceRef != null) {
                ResourceReference<ClosableByteBuffer> cache;
                try {
                    // cache returns the reference to deliver. When it returns null, or the image
                    // had no buffer reference, the original image is delivered uncached.
                    cache = this.memoryCache.cache(this.cacheKey, sourceRef);
                } finally {
                    ResourceReference.closeSafely(sourceRef);
                }
                if (cache != null) {
                    EncodedImage encodedImage2;
                    try {
                        encodedImage2 = new EncodedImage(cache);
                        // The metadata is copied so the wrapper built on the cached bytes carries
                        // the same image details as the incoming result.
                        encodedImage2.copyMetaDataFrom(encodedImage);
                    } finally {
                        ResourceReference.closeSafely(cache);
                    }
                    try {
                        TaskCallback<EncodedImage> consumer = this.listener;
                        consumer.onProgress(1.0f);
                        consumer.onSuccess(i, encodedImage2);
                    } finally {
                        // The cache's reference and the new wrapper are both closed by the time
                        // onSuccess has returned, so this consumer keeps nothing afterwards.
                        EncodedImage.closeSafely(encodedImage2);
                    }
                    return;
                }
            }
            this.listener.onSuccess(i, encodedImage);
        }
    }
}
