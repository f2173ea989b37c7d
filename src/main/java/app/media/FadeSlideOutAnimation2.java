/*
 * Fades a view from opaque to transparent while sliding it left by its right-edge coordinate, with
 * both animations playing together in the shared set.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.Animator;

public final class FadeSlideOutAnimation2 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        Animator[] animators = {ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(view, "translationX", 0.0f, -view.getRight())};
        animatorSet.playTogether(animators);
    }
}
