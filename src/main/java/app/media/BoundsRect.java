/*
 * Holds a box as left, top, width and height. toRectF turns it into edges, so left 10 and width 5
 * give right 15.
 */
package app.media;

import android.graphics.RectF;

public final class BoundsRect {
    public float height;
    public float left;
    public float margin;
    public float top;
    public float width;

    public final RectF toRectF() {
        float left = this.left;
        float top = this.top;
        return new RectF(left, top, this.width + left, this.height + top);
    }
}
