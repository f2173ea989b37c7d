/*
 * Gives a view a rounded-rectangle outline of the set radius, using viewBounds when set and
 * otherwise the view's drawing rect, read fresh on each call.
 */
package app.media;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(value=21)
public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public float radius;
    public Rect viewBounds;

    @Override
    public final void getOutline(View view, Outline outline) {
        Rect rect = this.viewBounds;
        if (rect == null) {
            rect = new Rect();
            view.getDrawingRect(rect);
        }
        outline.setRoundRect(rect, this.radius);
    }
}
