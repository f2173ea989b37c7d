/*
 * Bounce-in effect on the inherited animatorSet: the view becomes fully opaque by the first third
 * of the run while both scales go 0.3, 1.05, 0.9, 1.0, so it overshoots and then settles at full
 * size.
 */
package app.media;

import android.view.View;

public final class BounceAnimator extends ViewAnimator {
    @Override 
    public final void prepare(View view) {
        com.nineoldandroids.animation.Animator[] animators = {com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f, 1.0f), com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.05f, 0.9f, 1.0f), com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.05f, 0.9f, 1.0f)};
        animatorSet.playTogether(animators);
    }
}
