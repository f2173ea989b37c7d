package androidx.core.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Adapts the controller's static threshold calculation to the calculator interface; all arguments
 * pass through unchanged.
 */
public final class OooO00o implements DifferentialMotionFlingController.FlingVelocityThresholdCalculator {
    @Override // androidx.core.view.DifferentialMotionFlingController.FlingVelocityThresholdCalculator
    public final void calculateFlingVelocityThresholds(Context context, int[] buffer, MotionEvent event, int axis) {
        DifferentialMotionFlingController.calculateFlingVelocityThresholds(context, buffer, event, axis);
    }
}
