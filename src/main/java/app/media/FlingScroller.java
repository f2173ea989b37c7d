/*
 * Holds the parameters of a fling animation; start records the values, positions, interpolator and
 * start time and derives a duration in milliseconds.
 */
package app.media;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
    public float endValue;
    public Interpolator interpolator;
    public boolean finished;
    public int endPosition;
    public int startPosition;
    public int duration;
    public float startValue;
    public long startTime;

    public final void start(float startValue, float endValue, int startPosition, int endPosition, Interpolator interpolator) {
        float ratio;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        // The ratio divides the larger value by the smaller, so it is at least 1 when both are
        // positive.
        if (endValue > startValue) {
            ratio = endValue / startValue;
        } else {
            ratio = startValue / endValue;
        }
        // Capping at 4 bounds the duration: ratio 4 gives sqrt(14400) + 220 = 340 ms at most.
        if (ratio > 4.0f) {
            ratio = 4.0f;
        }
        // Example: start 1, end 2 gives ratio 2, sqrt(7200) ≈ 84.85, plus 220 → 304 ms; equal
        // values give 280 ms.
        this.duration = (int) (Math.sqrt(ratio * 3600.0f) + 220.0d);
        this.finished = false;
    }
}
