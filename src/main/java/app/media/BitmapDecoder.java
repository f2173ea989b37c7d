/*
 * Declares two ways to decode an EncodedImage into a referenced Bitmap in a given pixel config.
 */
package app.media;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    ResourceReference<Bitmap> decodeImage(EncodedImage encodedImage, Bitmap.Config config);
    ResourceReference<Bitmap> decodeSampled(EncodedImage encodedImage, Bitmap.Config config, int i);
}
