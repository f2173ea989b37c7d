package app.media;

import android.graphics.Bitmap;

/**
 * Subclasses return a bitmap of the requested size and config, wrapped in a ManagedReference.
 */
public abstract class BitmapCreator {
    public abstract ManagedReference<Bitmap> createBitmap(
            int width, int height, Bitmap.Config bitmapConfig);
}
