/*
 * MultiplexProducer variant that groups requests by the encoded cache key of the parent's uri
 * together with the item type. It copies each result with EncodedImage.cloneOrNull.
 */
package app.media;

import android.util.Pair;

import java.io.Closeable;

public final class StreamPairFactory extends MultiplexProducer {
    public final Args connectionPool;

    public StreamPairFactory(Args args, EncodedMemoryCacheProducer encodedMemoryCacheProducer) {
        super(encodedMemoryCacheProducer);
        this.connectionPool = args;
    }

    @Override
    public Closeable wrapCloseable(Closeable input) {
        // The cast requires every input to be an EncodedImage.
        return EncodedImage.cloneOrNull((EncodedImage) input);
    }

    @Override
    public Pair toPair(MediaItem producerContext2) {
        Args args = connectionPool;
        // Two items match only when both the parent-uri cache key and getType are equal.
        return Pair.create(args.getEncodedCacheKey(producerContext2.getParent().uri), producerContext2.getType());
    }
}
