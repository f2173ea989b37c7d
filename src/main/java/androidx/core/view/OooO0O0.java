package androidx.core.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Adapts the controller's static velocity lookup to the provider interface; arguments and result
 * pass through unchanged.
 */
public final class OooO0O0 implements DifferentialMotionFlingController.DifferentialVelocityProvider {
    @Override // androidx.core.view.DifferentialMotionFlingController.DifferentialVelocityProvider
    public final float getCurrentVelocity(VelocityTracker velocityTracker, MotionEvent event, int axis) {
        return DifferentialMotionFlingController.getCurrentVelocity(velocityTracker, event, axis);
    }
}
