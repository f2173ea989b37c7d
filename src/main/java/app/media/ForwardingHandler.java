/*
 * Passes each result on to the CacheProducer given at construction. The constructor keeps only
 * that producer and ignores its other arguments.
 */
package app.media;

public final class ForwardingHandler implements ResultCallback5<EncodedImage> {
    public final ResultCallback5<EncodedImage> delegate;

    public ForwardingHandler(BufferedDiskCache smallImageBufferedDiskCache, BufferedDiskCache instance, Args pooledByteBufferFactory, StatsTracker kEncodedImage, CacheProducer producer) {
        this.delegate = producer;
    }

    @Override // app.media.ResultCallback5
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem producerContext) {
        producerContext.getParent();
        this.delegate.onResult(consumer, producerContext);
    }
}
