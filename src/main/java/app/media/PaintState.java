package app.media;

import android.graphics.ColorFilter;

/**
 * Paint settings made on a drawable, kept to hand on to the drawable it wraps; -1 means never set.
 */
public final class PaintState {
    public int alpha = -1;
    public boolean colorFilterSet;
    public ColorFilter colorFilter;
    public int dither = -1;
    public int filterBitmap = -1;
}
