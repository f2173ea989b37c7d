/*
 * Callback set for touch gestures that hands over the MotionEvents involved, plus onEndGesture
 * when a gesture finishes.
 */
package app.media;

import android.view.MotionEvent;

public interface GestureListener {

    void onDown(MotionEvent ev);
    void onDoubleTap(MotionEvent ev);
    void onLongPress(MotionEvent ev);
    void onSingleTapConfirmed(MotionEvent ev);
    void onScroll(MotionEvent ev1, MotionEvent ev2, float dx, float dy);

    void onEndGesture();
}
