/*
 * Continuation run when a partial disk-cache lookup finishes, deciding how the request proceeds.
 * Cancellation, reported directly or as a faulted task holding a CancellationException, logs a
 * warning and completes the consumer. Other failures are logged and the request continues through
 * startMergeConsumer with no cached data. A hit either delivers the cached bytes as final when
 * they cover the requested range, or delivers them and starts a follow-up request for the bytes
 * after the cached prefix; a miss is logged and continues with the original context.
 */
package app.media;

import java.util.concurrent.CancellationException;

public final class PartialDiskCacheConsumer implements Continuation2 {
    public final CacheKey2 cacheKey;
    public final PartialDiskCacheProducer diskCache;
    public final MediaItem producerContext;
    public final Logger3 listener;
    public final TaskCallback consumer;
    public final String requestId;

    public PartialDiskCacheConsumer(PartialDiskCacheProducer partialDiskCacheProducer, Logger3 logger, String str, TaskCallback taskCallback, MediaItem mediaItem, StringCacheKey key) {
        this.diskCache = partialDiskCacheProducer;
        this.listener = logger;
        this.requestId = str;
        this.consumer = taskCallback;
        this.producerContext = mediaItem;
        this.cacheKey = key;
    }

    @Override
    public final Object continueWith(FutureTask2 task) {
        if (task.isCancelled() || (task.isFaulted() && (task.getError() instanceof CancellationException))) {
            this.listener.logWarning(this.requestId, "PartialDiskCacheProducer");
            this.consumer.onComplete();
        } else if (task.isFaulted()) {
            this.listener.logWithThrowable(this.requestId, "PartialDiskCacheProducer", task.getError(), null);
            PartialDiskCacheProducer.startMergeConsumer(this.diskCache, this.consumer, this.producerContext, (StringCacheKey) this.cacheKey, null);
        } else {
            EncodedImage cachedReference = (EncodedImage) task.getResult();
            if (cachedReference != null) {
                this.listener.logWithFields(this.requestId, "PartialDiskCacheProducer", PartialDiskCacheProducer.buildExtras(this.listener, this.requestId, true, cachedReference.getSize()));
                MediaItem context = this.producerContext;
                // The cached entry covers bytes 0 through size-1, e.g. a 1000-byte entry gets
                // range 0 to 999; the check requires this end to be above 0, so entries of one
                // byte or fewer fail it.
                int sizeEnd = cachedReference.getSize() - 1;
                Preconditions.checkArgument(sizeEnd > 0);
                cachedReference.bytesRange = new IntRange3(0, sizeEnd);
                int size = cachedReference.getSize();
                FetchRequest imageRequest = context.getParent();
                IntRange3 requestedRange = imageRequest.bytesRange;
                // Only the cached prefix is available: deliver it and request the remaining bytes
                if (requestedRange == null || requestedRange.min < 0 || sizeEnd < requestedRange.max) {
                    // Taken with no requested range, a negative lower bound, or a requested end
                    // past the cached end, e.g. cached end 999 against requested max 1500, so the
                    // cached bytes cannot satisfy the request alone.
                    this.consumer.onSuccess(8, cachedReference);
                    // The follow-up request copies the original request's settings field by field;
                    // extras first receives the original range and is replaced below by the
                    // remaining-bytes range.
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.fromUri(imageRequest.uri);
                    requestBuilder.priority = imageRequest.decodeOptions;
                    requestBuilder.extras = imageRequest.bytesRange;
                    requestBuilder.resizeOption = imageRequest.cacheChoice;
                    requestBuilder.localThumbnailPreferred = imageRequest.localThumbnailPreferred;
                    requestBuilder.cacheStrategy = imageRequest.cacheStrategy;
                    requestBuilder.progressiveEnabled = imageRequest.progressiveEnabled;
                    requestBuilder.requestPriority = imageRequest.requestPriority;
                    requestBuilder.rotationOptions = imageRequest.requestLogger;
                    requestBuilder.transformation = imageRequest.transformation;
                    int sizeEnd2 = size - 1;
                    Preconditions.checkArgument(sizeEnd2 >= 0);
                    // The new range starts at size-1 and is open-ended, e.g. 999 to
                    // Integer.MAX_VALUE for a 1000-byte entry; the cached reference goes to
                    // startMergeConsumer together with a RequestTask built from the original
                    // context's values.
                    requestBuilder.extras = new IntRange3(sizeEnd2, Integer.MAX_VALUE);
                    PartialDiskCacheProducer.startMergeConsumer(this.diskCache, this.consumer, new RequestTask(requestBuilder.build(), context.getId(), context.getState(), context.getValue(), context.getType(), context.isReady(), context.isActive(), context.getSource()), (StringCacheKey) this.cacheKey, cachedReference);
                } else {
                    // The cached bytes cover the whole requested range, so they are delivered
                    // directly with no further fetch.
                    this.listener.logFlagged(this.requestId, "PartialDiskCacheProducer", true);
                    this.consumer.onSuccess(9, cachedReference);
                }
            } else {
                this.listener.logWithFields(this.requestId, "PartialDiskCacheProducer", PartialDiskCacheProducer.buildExtras(this.listener, this.requestId, false, 0));
                PartialDiskCacheProducer.startMergeConsumer(this.diskCache, this.consumer, this.producerContext, (StringCacheKey) this.cacheKey, cachedReference);
            }
        }
        // The continuation yields no value; all its effects go through the consumer and the
        // logger.
        return null;
    }
}
