/*
 * Provides a DrawableProvider, and a GifEncoder or AnimatedWebpEncoder for a given Bitmap.Config.
 */
package app.media;

import android.graphics.Bitmap;

public interface BitmapFactoryProvider {
    DrawableProvider getMemoryCache();

    GifEncoder createBitmapPool(Bitmap.Config config);

    AnimatedWebpEncoder createBitmapFactory(Bitmap.Config config);
}
