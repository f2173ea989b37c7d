/*
 * Multiplexing producer whose requests are keyed by bitmap cache key together with the context's
 * type. Results are shared by cloning the resource reference.
 */
package app.media;

import android.util.Pair;

import java.io.Closeable;

public final class ResponseMapper extends MultiplexProducer {
    public final Args serializer;

    public ResponseMapper(Args pooledByteBuffer, ResultCallback5 inputProducer) {
        super(inputProducer);
        this.serializer = pooledByteBuffer;
    }

    @Override // app.media.MultiplexProducer
    public final Closeable wrapCloseable(Closeable closeable) {
        // Each consumer gets its own clone, or null if the reference can't be cloned.
        return ResourceReference.cloneOrNull((ResourceReference) closeable);
    }

    @Override // app.media.MultiplexProducer
    public final Pair toPair(MediaItem producerContext) {
        FetchRequest imageRequest = producerContext.getParent();
        Object callerContext = producerContext.getValue();
        // The key combines the request URI, transformation, decode options and caller context. Two
        // contexts with an equal key and type give equal pairs.
        Object key = this.serializer.getBitmapCacheKey(imageRequest.uri, imageRequest.transformation,
                imageRequest.decodeOptions, callerContext);
        return Pair.create(key, producerContext.getType());
    }
}
