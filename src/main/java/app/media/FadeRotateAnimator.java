/*
 * Fills the inherited animatorSet so the view fades from opaque to invisible while turning 200
 * degrees, both animations running together.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeRotateAnimator extends ViewAnimator {
    @Override
    public final void prepare(final View view) {
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "rotation", 0.0f, 200.0f)
        });
    }
}
