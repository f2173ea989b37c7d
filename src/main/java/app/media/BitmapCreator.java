package app.media;

import android.graphics.Bitmap;

/**
 * Subclasses return a bitmap of the requested size and config, wrapped in a ResourceReference.
 */
public abstract class BitmapCreator {
    public abstract ResourceReference<Bitmap> createBitmap(
            int width, int height, Bitmap.Config bitmapConfig);
}
