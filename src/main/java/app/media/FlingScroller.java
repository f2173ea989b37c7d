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

    public final void start(float f, float f2, int i, int i2, Interpolator interpolator) {
        float sqrt;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.startValue = f;
        this.endValue = f2;
        this.startPosition = i;
        this.endPosition = i2;
        // The ratio is the larger value over the smaller, capped at 4. With one value zero it is
        // infinite and the cap applies.
        if (f2 > f) {
            sqrt = f2 / f;
        } else {
            sqrt = f / f2;
        }
        if (sqrt > 4.0f) {
            sqrt = 4.0f;
        }
        // Duration is sqrt(ratio × 3600) + 220 ms, which is 280 ms for ratio 1 and 340 ms for
        // ratio 4.
        this.duration = (int) (Math.sqrt(sqrt * 3600.0f) + 220.0d);
        this.finished = false;
    }
}
