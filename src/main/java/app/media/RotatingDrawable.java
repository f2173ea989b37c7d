/*
 * Draws a wrapped drawable rotated about the centre of its bounds, and spins it by rescheduling
 * itself 20 ms after each draw. Each tick adds (int)(20 / duration * 360) degrees, so a duration
 * of 1000 gives 7.2, truncated to 7. Counter-clockwise mode draws 360 minus the angle.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class RotatingDrawable extends DrawableWrapper implements Runnable {
    public int duration;
    public float angle;
    public boolean clockwise;
    public boolean scheduled;

    @Override
    public final void draw(Canvas canvas) {
        int restoreCount = canvas.save();
        Rect bounds = getBounds();
        int halfWidth  = (bounds.right  - bounds.left) / 2;
        int halfHeight = (bounds.bottom - bounds.top ) / 2;
        canvas.rotate(clockwise ? angle : 360.0f - angle, bounds.left + halfWidth, bounds.top + halfHeight);
        super.draw(canvas);
        canvas.restoreToCount(restoreCount);

        // The scheduled flag keeps at most one tick pending however often draw runs; run clears it
        // before invalidating.
        if (!scheduled) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + 20);
        }
    }

    @Override
    public final void run() {
        scheduled = false;
        angle += ((float)(int) ((float) 20 / duration * 360));
        invalidateSelf();
    }

    public RotatingDrawable(final Drawable drawable) {
        super(drawable);
    }
}
