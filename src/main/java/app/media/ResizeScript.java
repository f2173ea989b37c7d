package app.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales bitmaps for the panorama stitcher; filter smooths the scaled pixels.
 */
public final class ResizeScript {
    public final Context context;
    public final boolean filter;

    public ResizeScript(Context context, boolean filter) {
        this.context = context;
        this.filter = filter;
    }

    public final Bitmap resize(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }
}
