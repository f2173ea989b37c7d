/*
 * Passes GestureDetector callbacks on to an optional GestureListener, and each callback does
 * nothing extra while no listener is set. Every method reads the listener field once into a local,
 * so the null check and the call see the same object. Most return values come from the superclass.
 * onDown instead returns consumeDown, and onScroll is forwarded only while scrollEnabled is true.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
    public GestureListener listener;
    public boolean consumeDown;
    public boolean scrollEnabled;

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        GestureListener l = listener;
        if (l != null) {
            l.onDoubleTap(e);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        GestureListener l = listener;
        if (l != null) {
            l.onDown(e);
        }
        // This value is what the detector reports as handled for the down event, set by the owner
        // rather than by the listener.
        return consumeDown;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        GestureListener l = listener;
        if (l != null) {
            l.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        GestureListener l = listener;
        if (l != null && scrollEnabled) {
            l.onScroll(e1, e2, distanceX, distanceY);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        GestureListener l = listener;
        if (l != null) {
            l.onSingleTapConfirmed(e);
        }
        return super.onSingleTapConfirmed(e);
    }
}
