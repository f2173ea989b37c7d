/*
 * Forwards pinch-zoom scale factors and the gesture focus point from Android's
 * ScaleGestureDetector to the callback held in target.marker.
 */
package app.media;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final ScaleTarget target;

    public ScaleListener(ScaleTarget target) {
        this.target = target;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // Returning false leaves the event unconsumed, so the detector keeps accumulating scale.
        if (Float.isNaN(scale) || Float.isInfinite(scale))
            return false;
        // A negative factor is skipped but still reported as handled.
        if (scale >= 0.0f) {
            ((ZoomController.ScaleCallback) this.target.marker).onScale(
                    scale, detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
