/*
 * Turns an EncodedImage into a CloseableImage through the static GIF decoder exposed by
 * GifSupport, creating the factory's GifSupport on first use. create clones the image's
 * byte-buffer reference and decodes. It closes the clone in finally whether or not decoding
 * throws, and without a decoder it throws UnsupportedOperationException.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.Objects;

public final class GifEncoder implements ProducerFactory {
    public final ImageFactory factory;

    public GifEncoder(ImageFactory imageFactory, Bitmap.Config config) {
        factory = imageFactory;
    }

    @Override
    public final CloseableImage create(
            final EncodedImage encodedImage,
            final int i,
            final Flag flag,
            final CacheKey3 cacheKey3) {
        final ImageFactory imageFactory = factory;
        if (imageFactory.gifSupport == null) {
            imageFactory.gifSupport = new GifSupport();
        }
        imageFactory.gifSupport.getClass();
        AnimatedImageDecoder converter = GifSupport.gifDecoder;
        if (converter != null) {
            final ResourceReference<ClosableByteBuffer> byteRef = ResourceReference.cloneOrNull(encodedImage.byteBufferRef);
            // An encoded image without a byte buffer fails here with NullPointerException, before
            // any decoding.
            Objects.requireNonNull(byteRef);
            try {
                final ClosableByteBuffer CloseableByteBuffer = byteRef.get();
                CloseableByteBuffer.getAddress();
                CloseableByteBuffer.size();
                return GifSupport.toCloseableImage(cacheKey3, converter.decode());
            } finally {
                ResourceReference.closeSafely(byteRef);
            }
        }
        throw new UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module");
    }
}
