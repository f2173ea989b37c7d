package app.media;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An oval outline in bounds, or in the view's drawing rect when bounds is null.
 */
@TargetApi(value=21)
public final class OvalOutlineProvider extends ViewOutlineProvider {
    public Rect bounds;

    @Override
    public final void getOutline(View view, Outline outline) {
        Rect rect = this.bounds;
        if (rect == null) {
            rect = new Rect();
            view.getDrawingRect(rect);
        }
        outline.setOval(rect);
    }
}
