/*
 * Turns an encoded image into a closeable animated image through a GifSupport holder and its
 * static webp decoder. create first makes sure the shared ImageFactory has a GifSupport, then
 * throws UnsupportedOperationException when no decoder is registered. It clones the image's byte
 * buffer reference for the duration of the call and closes that clone in finally, whether decoding
 * returns or throws.
 */
package app.media;

import android.graphics.Bitmap;

public final class AnimatedWebpEncoder implements ProducerFactory {
    public final ImageFactory webpHolder;

    public AnimatedWebpEncoder(ImageFactory webpHolder, Bitmap.Config config) {
        this.webpHolder = webpHolder;
    }

    @Override // app.media.ProducerFactory
    public final CloseableImage create(EncodedImage encodedImage, int i, Flag qualityInfo, CacheKey3 cacheKey3) {
        // The holder is created on first use and stored on the shared ImageFactory, so later calls
        // and other users of the factory reuse it.
        if (this.webpHolder.gifSupport == null) {
            this.webpHolder.gifSupport = new GifSupport();
        }
        this.webpHolder.gifSupport.getClass();
        AnimatedImageDecoder animatedImageFactory = GifSupport.webpDecoder;
        if (animatedImageFactory == null) {
            throw new UnsupportedOperationException("To encode animated webp please add the dependency to the animated-webp module");
        }
        // Takes a separate reference so the buffer stays open while decoding; if no reference
        // comes back, getClass on the next line throws before the try is entered.
        ResourceReference closeableReferenceCloneIfOpen = ResourceReference.cloneOrNull(encodedImage.byteBufferRef);
        closeableReferenceCloneIfOpen.getClass();
        try {
            ClosableByteBuffer closableByteBuffer = (ClosableByteBuffer) closeableReferenceCloneIfOpen.get();
            closableByteBuffer.getAddress();
            closableByteBuffer.size();
            return GifSupport.toCloseableImage(cacheKey3, animatedImageFactory.decode());
        } finally {
            ResourceReference.closeSafely(closeableReferenceCloneIfOpen);
        }
    }
}
