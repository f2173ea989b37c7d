/*
 * Gives a view an oval outline, taken from the bounds field when it is set, otherwise from the
 * largest circle centred in the view's drawing rectangle, recomputed on each call.
 */
package app.media;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
public final class ViewOutlineProvider2 extends ViewOutlineProvider {
    /**
     * When non-null it is used as the oval bounds exactly as given; when null a circle is computed
     * from the view.
     */
    public Rect bounds;

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        int size;
        int end;
        int start;
        Rect rect = this.bounds;
        if (rect == null) {
            Rect drawingRect = new Rect();
            view.getDrawingRect(drawingRect);
            int width = drawingRect.right - drawingRect.left;
            int height = drawingRect.bottom - drawingRect.top;
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Largest circle centred in the view
            if (width > height) {
                // Wide view: centred horizontally at full height; 200x100 gives halves 100 and 50
                // and rect (50, 0, 150, 100).
                start = halfWidth - halfHeight;
                int right = halfWidth + halfHeight;
                size = halfHeight * 2;
                end = right;
                rect = new Rect(start, 0, end, size);
            } else {
                // Tall or square view: centred vertically at full width; 100x200 gives rect (0,
                // 50, 100, 150), and integer halving drops an odd pixel, so width 101 gives size
                // 100.
                start = halfHeight - halfWidth;
                size = halfWidth * 2;
                end = halfHeight + halfWidth;
                rect = new Rect(0, start, size, end);
            }
        }
        outline.setOval(rect);
    }
}
