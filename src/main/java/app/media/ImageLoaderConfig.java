/*
 * Holds a context, bitmap cache and loader callback as plain public fields.
 */
package app.media;

import android.content.Context;

public final class ImageLoaderConfig {
    public Context context;
    public BitmapCache bitmapCache;
    public LoaderCallback callback;
}
