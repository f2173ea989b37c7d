package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the frames an AnimatedDrawable asks for, at the drawable's size, alpha and color filter.
 */
public interface AnimationBackend extends AnimationInformation {
    /** Returns false when the frame could not be drawn. */
    boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    int getIntrinsicWidth();

    int getIntrinsicHeight();

    void setBounds(Rect bounds);

    void setAlpha(int alpha);

    void setColorFilter(ColorFilter colorFilter);

    /** Drops the frames held for drawing. */
    void clear();
}
