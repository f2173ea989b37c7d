/*
 * Sits between an image producer and the next consumer and stores decoded images in a memory cache
 * under one key. A null result is forwarded only when it is the last one. ImageHandle images and
 * results carrying flag bit 8 pass through without the cache. An intermediate image gives way to a
 * cached one that is persistable or has at least its maxCount. Otherwise the result is cached, and
 * the cache's reference is forwarded.
 */
package app.media;

public final class ResultCacheConsumer extends ProgressListenerAdapter<ResourceReference<CloseableImage>, ResourceReference<CloseableImage>> {
    public final MemoryCache cache;
    public final CacheKey2 cacheKey;

    public ResultCacheConsumer(MemoryCache memoryCache, TaskCallback<ResourceReference<CloseableImage>> consumer, CacheKey cacheKey) {
        super(consumer);
        this.cache = memoryCache;
        this.cacheKey = cacheKey;
    }

    @Override // ListenerBase
    public final void onNewResult(int flags, Object obj) {
        ResourceReference result = (ResourceReference) obj;
        boolean isLast = ListenerBase.isLast(flags);
        TaskCallback taskCallback = this.listener;
        if (result == null) {
            if (isLast) {
                taskCallback.onSuccess(flags, null);
                return;
            }
            return;
        }
        CloseableImage closeableImage = (CloseableImage) result.get();
        // Results of these kinds reach the consumer without being read from or written to the
        // cache.
        if ((closeableImage instanceof ImageHandle) || ListenerBase.hasFlag(flags, 8)) {
            taskCallback.onSuccess(flags, result);
            return;
        }
        CacheKey2 key = this.cacheKey;
        MemoryCache cache = this.cache;
        // Only intermediate results are checked against the cache. A final result always goes to
        // the cache.
        if (!isLast) {
            ResourceReference<CloseableImage> cached = cache.get(key);
            if (cached != null) {
                try {
                    Flag newSpec = ((CloseableImage) result.get()).getSourceType();
                    Flag cachedSpec = cached.get().getSourceType();
                    // Reuse the cached image unless the new one is of higher quality
                    if (((DecodeConfig) cachedSpec).persistable || ((DecodeConfig) cachedSpec).maxCount >= ((DecodeConfig) newSpec).maxCount) {
                        taskCallback.onSuccess(flags, cached);
                        return;
                    }
                } finally {
                    // The reference from cache.get is closed on every path, including after it has
                    // been forwarded.
                    ResourceReference.closeSafely(cached);
                }
            }
        }
        // cache.cache can return null, in which case the original result is forwarded instead.
        ResourceReference<CloseableImage> newResult = cache.cache(key, result);
        try {
            if (isLast) {
                // A last result reports full progress before the success call.
                taskCallback.onProgress(1.0f);
            }
            if (newResult != null) {
                result = newResult;
            }
            taskCallback.onSuccess(flags, result);
        } finally {
            // Only the reference returned by the cache is closed here. The incoming result is left
            // open.
            ResourceReference.closeSafely(newResult);
        }
    }
}
