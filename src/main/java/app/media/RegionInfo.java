/*
 * Pairs a rectangle of floating-point bounds with a HandGesture style value.
 */
package app.media;

import android.graphics.RectF;

public final class RegionInfo {

    public RectF bounds;
    public HandGesture style;
}
