/*
 * Touch handler whose handleTouch always throws NullPointerException instead of returning.
 */
package app.media;

import android.view.MotionEvent;

public final class TouchEventFilter {
    public final boolean handleTouch(MotionEvent event) {
        throw null;
    }
}
