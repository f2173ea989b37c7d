package app.media;

/**
 * Serves decoded images from the bitmap memory cache. A full-quality hit ends the request; else,
 * unless the request may go no further, the next producer is asked through processResult, which by
 * default caches what comes back.
 */
public class MemoryCacheProducer implements ResultCallback5<ResourceReference<CloseableImage>> {
    public final MemoryCache<CacheKey2, CloseableImage> memoryCache;
    public final Args cacheKeyFactory;
    public final ResultCallback5<ResourceReference<CloseableImage>> inputProducer;

    public MemoryCacheProducer(MemoryCache memoryCache, Args cacheKeyFactory, ResultCallback5 inputProducer) {
        this.memoryCache = memoryCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.inputProducer = inputProducer;
    }

    public String getProducerName() {
        return "BitmapMemoryCacheProducer";
    }

    @Override
    public void onResult(TaskCallback<ResourceReference<CloseableImage>> consumer, MediaItem context) {
        Logger3 listener = context.getState();
        String id = context.getId();
        String name = getProducerName();
        listener.logInfo(id, name);
        FetchRequest request = context.getParent();
        CacheKey cacheKey = cacheKeyFactory.getBitmapCacheKey(request.uri, request.transformation, request.decodeOptions, context.getValue());
        ResourceReference<CloseableImage> cached = memoryCache.get(cacheKey);
        if (cached != null) {
            boolean isFinal = isFullQuality(cached);
            if (isFinal) {
                listener.logWithFields(id, name, listener.isEnabled(id) ? ImmutableMaps.of("cached_value_found", "true") : null);
                listener.logFlagged(id, name, true);
                consumer.onProgress(1.0f);
            }
            consumer.onSuccess(isFinal ? 1 : 0, cached);
            ResourceReference.closeSafely(cached);
            if (isFinal) {
                return;
            }
        }
        if (context.getType().getValue() >= FetchRequest.RequestLevel.BITMAP_MEMORY_CACHE.getValue()) {
            listener.logWithFields(id, name, listener.isEnabled(id) ? ImmutableMaps.of("cached_value_found", "false") : null);
            listener.logFlagged(id, name, false);
            consumer.onSuccess(1, null);
            return;
        }
        TaskCallback wrapped = processResult(consumer, cacheKey);
        listener.logWithFields(id, name, listener.isEnabled(id) ? ImmutableMaps.of("cached_value_found", "false") : null);
        inputProducer.onResult(wrapped, context);
    }

    public static boolean isFullQuality(ResourceReference<CloseableImage> ref) {
        return ((DecodeConfig) ref.get().getSourceType()).persistable;
    }

    /**
     * Caches each final result, and each intermediate one better than what the cache holds, then
     * hands the cached reference on.
     */
    public TaskCallback processResult(TaskCallback consumer, final CacheKey cacheKey) {
        return new ProgressListenerAdapter<ResourceReference<CloseableImage>, ResourceReference<CloseableImage>>(consumer) {
            @Override
            public void onNewResult(int status, Object result) {
                ResourceReference<CloseableImage> newResult = (ResourceReference<CloseableImage>) result;
                boolean isLast = ListenerBase.isLast(status);
                if (newResult == null) {
                    if (isLast) {
                        listener.onSuccess(status, null);
                    }
                    return;
                }
                if (!isLast) {
                    ResourceReference<CloseableImage> current = memoryCache.get(cacheKey);
                    if (current != null) {
                        try {
                            if (isFullQuality(current) || ((DecodeConfig) current.get().getSourceType()).maxCount
                                    >= ((DecodeConfig) newResult.get().getSourceType()).maxCount) {
                                listener.onSuccess(status, current);
                                return;
                            }
                        } finally {
                            ResourceReference.closeSafely(current);
                        }
                    }
                }
                ResourceReference<CloseableImage> cachedResult = memoryCache.cache(cacheKey, newResult);
                try {
                    if (isLast) {
                        listener.onProgress(1.0f);
                    }
                    listener.onSuccess(status, cachedResult != null ? cachedResult : newResult);
                } finally {
                    ResourceReference.closeSafely(cachedResult);
                }
            }
        };
    }
}
