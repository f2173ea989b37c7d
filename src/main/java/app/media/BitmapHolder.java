/*
 * Mutable public holder for one Android Bitmap, which callers set and read directly.
 */
package app.media;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public Bitmap bitmap;
}
