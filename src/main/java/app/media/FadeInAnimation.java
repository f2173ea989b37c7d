/*
 * Fades the target in by animating alpha from 0 to 1 in the inherited animator set.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeInAnimation extends ViewAnimator {

    @Override
    public final void prepare(View target) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        animatorSet.playTogether(alphaAnimator);
    }
}
