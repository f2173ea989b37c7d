/*
 * Mutable holder for one Bitmap.Config value, set and read directly.
 */
package app.media;

import android.graphics.Bitmap;

public final class BitmapConfigHolder {

    public Bitmap.Config config;
}
