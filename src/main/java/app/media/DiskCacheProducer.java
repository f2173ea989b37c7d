package app.media;

import java.util.concurrent.CancellationException;

/**
 * Handles the outcome of a disk cache lookup.
 */
public final class DiskCacheProducer implements Continuation2<EncodedImage, Void> {
    /**
     * Disk cache producer that started the lookup.
     */
    public final DiskCacheProducer2 cache;
    /**
     * Request listener.
     */
    public final Logger3 listener;
    /**
     * Request id.
     */
    public final String requestId;
    /**
     * Next consumer.
     */
    public final TaskCallback consumer;
    /**
     * Passed to the next producer together with the consumer.
     */
    public final MediaItem nextProducer;

    /**
     * @param cache        Disk cache producer.
     * @param listener     Request listener.
     * @param requestId      Request id.
     * @param consumer     Next consumer.
     * @param nextProducer Passed to the next producer together with the consumer.
     */
    public DiskCacheProducer(DiskCacheProducer2 cache, Logger3 listener,
                                  String requestId, TaskCallback consumer, MediaItem nextProducer) {
        this.cache = cache;
        this.listener = listener;
        this.requestId = requestId;
        this.consumer = consumer;
        this.nextProducer = nextProducer;
    }

    /**
     * Handles the finished disk cache task.
     *
     * @param task Disk cache task.
     * @return Always {@code null}.
     */
    @Override
    public final Void continueWith(FutureTask2<EncodedImage> task) {
        // A cancelled task, or one that failed with CancellationException, completes the consumer
        // with no result and does not try the next producer.
        if (task.isCancelled() ||
                (task.isFaulted() && task.getError() instanceof CancellationException)) {
            listener.logWarning(requestId, "DiskCacheProducer");
            consumer.onComplete();
        } else if (task.isFaulted()) {
            listener.logWithThrowable(requestId,
                    "DiskCacheProducer",
                    task.getError(),
                    null);
            // Any other failure is logged and the request falls through to the next producer.
            cache.nextProducer.onResult(consumer, nextProducer);
        } else {
            EncodedImage cachedResult = task.getResult();
            if (cachedResult != null) {
                listener.logWithFields(requestId,
                        "DiskCacheProducer",
                        DiskCacheProducer2.buildExtraMap(listener, requestId, true, cachedResult.getSize()));
                listener.logFlagged(requestId, "DiskCacheProducer", true);
                // A cache hit reports full progress before delivering the result.
                consumer.onProgress(1.0F);
                consumer.onSuccess(1, cachedResult);
                // The result is closed right after onSuccess, so a consumer that keeps it must
                // hold its own reference.
                cachedResult.close();
            } else {
                listener.logWithFields(requestId,
                        "DiskCacheProducer",
                        DiskCacheProducer2.buildExtraMap(listener, requestId, false, 0));
                // A cache miss, logged with size 0, falls through to the next producer.
                cache.nextProducer.onResult(consumer, nextProducer);
            }
        }
        // The return value carries nothing; the outcome goes only through the consumer.
        return null;
    }
}
