/*
 * Sets the tip offset to the top and right edge of the hole rectangle; the width argument is not
 * used.
 */
package app.media;

import android.graphics.RectF;

public final class RectPointMapper extends RectChangeCallback {
    @Override // app.media.RectChangeCallback
    public final void onRectUpdate(float width, RectF hole, HighlightGuide.TipOffset out) {
        out.top = hole.top;
        out.left = hole.right + 0.0f;
    }
}
