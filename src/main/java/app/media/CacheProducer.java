/*
 * Producer step that writes freshly fetched encoded images back into a disk cache. onResult ends
 * the request at once when the request's type value is at or above DISK_CACHE's value. Otherwise
 * it passes the request to the next producer, first wrapping the consumer in CacheReadConsumer
 * when the request enables disk caching. The wrapper stores each final, non-null result in the
 * small or default cache that the request chose, then forwards every result unchanged.
 */
package app.media;

public final class CacheProducer implements ResultCallback5<EncodedImage> {
    public final ResultCallback5<EncodedImage> next;
    public final Args keyFactory;
    public final BufferedDiskCache smallCache;
    public final BufferedDiskCache defaultCache;

    public CacheProducer(BufferedDiskCache defaultCache, BufferedDiskCache smallCache, Args keyFactory, ResultCallback5<EncodedImage> next) {
        this.defaultCache = defaultCache;
        this.smallCache = smallCache;
        this.keyFactory = keyFactory;
        this.next = next;
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem context) {
        // These requests get status 1 with a null result, and the next producer is never called.
        if (context.getType().getValue() >= FetchRequest.RequestLevel.DISK_CACHE.getValue()) {
            consumer.onSuccess(1, (Object) null);
        } else {
            // When disk caching is off, the original consumer goes downstream, so nothing is
            // written back.
            if (context.getParent().diskCacheEnabled) {
                consumer = new CacheReadConsumer(consumer, context, this.defaultCache, this.smallCache, this.keyFactory);
            }

            this.next.onResult(consumer, context);
        }
    }

    public static final class CacheReadConsumer extends ProgressListenerAdapter<EncodedImage, EncodedImage> {
        public final Args keyFactory;
        public final MediaItem request;
        public final BufferedDiskCache defaultCache;
        public final BufferedDiskCache smallCache;

        public CacheReadConsumer(
                TaskCallback<EncodedImage> consumer,
                MediaItem request,
                BufferedDiskCache defaultCache,
                BufferedDiskCache smallCache,
                Args keyFactory
        ) {
            super(consumer);
            this.request = request;
            this.defaultCache = defaultCache;
            this.smallCache = smallCache;
            this.keyFactory = keyFactory;
        }

        @Override
        public final void onNewResult(int status, Object newResult) {
            EncodedImage result = (EncodedImage) newResult;

            // Caching happens only for final, non-null results whose status has bits 8 and 2
            // clear, since the char '\n' is 10.
            if (!ListenerBase.isIntermediate(status) && result != null && (status & '\n') == 0) {
                FetchRequest fetchRequest = this.request.getParent();
                Args keyFactory = this.keyFactory;
                keyFactory.getClass();
                StringCacheKey cacheKey = keyFactory.getEncodedCacheKey(fetchRequest.uri);

                // The request's cache choice picks the target: SMALL goes to smallCache and any
                // other choice goes to defaultCache.
                BufferedDiskCache cache = fetchRequest.cacheChoice == FetchRequest.CacheChoice.SMALL ? this.smallCache : this.defaultCache;
                cache.put(cacheKey, result);
            }

            // Forwarding runs whether or not the result was cached, including null and
            // intermediate results.
            this.listener.onSuccess(status, result);
        }
    }
}
