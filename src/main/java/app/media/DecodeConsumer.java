/*
 * Decodes each encoded image a job delivers and passes the decoded image to the consumer's
 * listener. Null, finished or invalid results are dropped before any work is done. For prefetch
 * producers a sample size may be set first. The status flags choose the scan number and decode
 * options handed to the producer's cacheKeyFactory, and a map of timing, format and size details
 * is logged with the request listener on both success and failure. The consumer's isFinished flag
 * and the scheduler's timing fields are each read under their own object's lock.
 */
package app.media;

/**
 * Decode job: decodes an encoded image, reports to the request listener
 * and hands the result to the downstream consumer.
 */
public final class DecodeConsumer implements Scheduler3.JobCallback {
    public final MediaItem item;
    public final DecodeProducer.BaseConsumer consumer;

    public DecodeConsumer(DecodeProducer.BaseConsumer consumer, MediaItem item) {
        this.consumer = consumer;
        this.item = item;
    }

    @Override
    public final void onResult(EncodedImage newResult, int status) {
        // A null result returns at once, before the try block, so nothing is logged or closed for
        // it.
        if (newResult == null) {
            return;
        }
        if (consumer.producer.isPrefetch) {
            FetchRequest request = item.getParent();
            // A sample size is computed from the parent request only when the producer allows
            // progressive decoding or the request URI is not HTTP.
            if (consumer.producer.allowsProgressive || !UriUtils.isHttpUri(request.uri)) {
                newResult.sampleSize = MediaUtils.calculateInSampleSize(request, newResult);
            }
        }
        boolean finished;
        // isFinished is read under the consumer's lock, but the check itself runs outside it.
        synchronized (consumer) {
            finished = consumer.isFinished;
        }
        // A finished consumer or an invalid image ends the call here, without decoding.
        if (finished || !EncodedImage.isValid(newResult)) return;

        final NamedType format = newResult.imageFormat;
        final String imageFormat =
            format != null
                ? format.name
                : "unknown";
        final boolean isFinal = ListenerBase.isLast(status);
        // True only when the status is the last one and flag 8 is clear. Together with flag 4,
        // this picks the decode path: either flag gives getSize() and DecodeConfig.DEFAULT, and
        // neither gives getScanNumber and createImageInfo.
        final boolean isIntermediateResult =
                (isFinal) && !ListenerBase.hasFlag(status, 8);
        final boolean isProgressiveDecoderAvailable = ListenerBase.hasFlag(status, 4);
        // The logged size text, for example "640x480" for a 640 by 480 image.
        final String requestedSize = newResult.width + "x" + newResult.height;
        final String sampleSize = String.valueOf(newResult.sampleSize);

        consumer.producerContext.getParent();
        try {
            Scheduler3 scheduler = consumer.jobScheduler;
            long queuedTime;
            synchronized (scheduler) {
                // Both timing fields are read under the scheduler's lock so the difference comes
                // from one consistent pair. For example, 1500 minus 1200 gives a queuedTime of
                // 300.
                queuedTime = scheduler.lastRunTime - scheduler.jobQueueTime;
            }
            int scanNum =
                    (isIntermediateResult || isProgressiveDecoderAvailable)
                            ? newResult.getSize()
                            : consumer.getScanNumber(newResult);
            Flag imageDecodeOptions =
                    (isIntermediateResult || isProgressiveDecoderAvailable)
                            ? DecodeConfig.DEFAULT
                            : consumer.createImageInfo();
            consumer.requestListener.logInfo(
                    consumer.producerContext.getId(), "DecodeProducer");
            CloseableImage image;
            try {
                image =
                        consumer
                                .producer
                                .cacheKeyFactory
                                .create(newResult, scanNum, imageDecodeOptions, consumer.imageDecodeOptions);
            } catch (Exception e) {
                // On a decode failure, the map is built with a null image and logged with the
                // throwable. The consumer is then failed, and the outer finally still closes the
                // encoded image.
                ImmutableMaps extraMap =
                        consumer.createExtraMap(
                                null,
                                queuedTime,
                                imageDecodeOptions,
                                isFinal,
                                imageFormat,
                                requestedSize,
                                sampleSize);
                consumer.requestListener.logWithThrowable(
                        consumer.producerContext.getId(), "DecodeProducer", e, extraMap);
                consumer.fail(e);
                return;
            }
            ImmutableMaps extraMap =
                    consumer.createExtraMap(
                            image,
                            queuedTime,
                            imageDecodeOptions,
                            isFinal,
                            imageFormat,
                            requestedSize,
                            sampleSize);
            consumer.requestListener.logWithFields(
                    consumer.producerContext.getId(), "DecodeProducer", extraMap);
            // The reference made here is closed in the finally block once onSuccess returns or
            // throws.
            final ResourceReference<CloseableImage> result = ResourceReference.wrapCloseable(image);
            try {
                // The job is closed, and told whether this status is the last one, before the
                // listener receives the result.
                consumer.closeJob(ListenerBase.isLast(status));
                consumer.listener.onSuccess(status, result);
            } finally {
                ResourceReference.closeSafely(result);
            }

        } finally {
            // Every path that enters the outer try, whether success, decode failure or an
            // exception, closes the encoded image here.
            EncodedImage.closeSafely(newResult);
        }
    }
}
