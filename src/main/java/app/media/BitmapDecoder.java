package app.media;

import android.graphics.Bitmap;

/**
 * Decodes an encoded image into a closeable bitmap reference in the given config.
 */
public interface BitmapDecoder {
    CloseableReference<Bitmap> decodeImage(EncodedImage encodedImage, Bitmap.Config config);
    CloseableReference<Bitmap> decodeSampled(EncodedImage encodedImage, Bitmap.Config config, int i);
}
