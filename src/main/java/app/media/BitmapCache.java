package app.media;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;

/**
 * Where loaded bitmaps are kept on disk, by key.
 */
public interface BitmapCache {
    void saveBitmap(String key, Bitmap bitmap) throws FileNotFoundException;
}
