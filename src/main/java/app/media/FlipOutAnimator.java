/*
 * Flip-out effect: turns the view around its Y axis from 0 to 90 degrees while fading alpha from 1
 * to 0, with both animators started together in the inherited animatorSet.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FlipOutAnimator extends ViewAnimator {
    @Override // app.media.AnimatorStep
    public final void prepare(View view) {
        Animator rotation = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 90.0f);
        Animator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animatorSet.playTogether(rotation, alpha);
    }
}
