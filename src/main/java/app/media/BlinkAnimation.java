/*
 * Blinks the target twice by animating alpha 1→0→1→0→1 in the inherited animator set.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class BlinkAnimation extends ViewAnimator {

    @Override
    public final void prepare(View target) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        animatorSet.playTogether(alphaAnimator);
    }
}
