/*
 * Mutable crop rectangle holder with changed and valid flags.
 */
package app.media;

import android.graphics.RectF;

public final class CropInfo {
    public boolean changed;
    public boolean valid;
    public Listener listener;
    public RectF bounds;

    public static interface Listener {
    }
}
