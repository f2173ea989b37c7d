package app.media;

import android.graphics.Bitmap;

/**
 * Decodes an encoded image by its format: GIF and animated WebP with the animated decoders where
 * there are any, everything else to a bitmap with the platform decoder.
 */
public final class Transporter implements ProducerFactory {
    public final GifEncoder gifDecoder;
    public final AnimatedWebpEncoder webpDecoder;
    public final BitmapDecoder platformDecoder;

    public Transporter(GifEncoder gifDecoder, AnimatedWebpEncoder webpDecoder, BitmapDecoder platformDecoder) {
        this.gifDecoder = gifDecoder;
        this.webpDecoder = webpDecoder;
        this.platformDecoder = platformDecoder;
    }

    /**
     * A JPEG is decoded from its first length bytes, so a partial one decodes too; its quality
     * is the one given. A static image of another format counts as full quality.
     */
    @Override
    public final CloseableImage create(EncodedImage encodedImage, int length, Flag qualityInfo, CacheKey3 options) {
        NamedType format = encodedImage.imageFormat;
        if (format == FirmwareConfig.JPEG) {
            return toImage(platformDecoder.decodeSampled(encodedImage, options.config, length), qualityInfo, encodedImage);
        }
        if (format == FirmwareConfig.GIF && gifDecoder != null) {
            return gifDecoder.create(encodedImage, length, qualityInfo, options);
        }
        if (format == FirmwareConfig.WEBP_ANIMATED && webpDecoder != null) {
            return webpDecoder.create(encodedImage, length, qualityInfo, options);
        }
        if (format == null || format == NamedType.UNKNOWN) {
            throw new IllegalArgumentException("unknown image format");
        }
        return toImage(platformDecoder.decodeImage(encodedImage, options.config), DecodeConfig.DEFAULT, encodedImage);
    }

    public static CloseableImage toImage(ResourceReference<Bitmap> bitmap, Flag qualityInfo, EncodedImage encodedImage) {
        try {
            return new RefCountedBitmap(bitmap, qualityInfo, encodedImage.rotationAngle);
        } finally {
            ResourceReference.closeSafely(bitmap);
        }
    }
}
