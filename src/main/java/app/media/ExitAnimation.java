/*
 * Exit animation that fades, shrinks and slides a view off to the left, with all four property
 * animations started together in the inherited animatorSet.
 */
package app.media;

import android.view.View;

public final class ExitAnimation extends ViewAnimator {

    @Override
    public final void prepare(View view) {
        // Each animator gets three keyframes, at start, midpoint and end: the view stays fully
        // opaque until the midpoint, scales to 0.475 and then 0.1, and moves 42 px right before
        // translating by -getRight(), which puts its right edge at the parent's left edge.
        com.nineoldandroids.animation.Animator[] animators =
                new com.nineoldandroids.animation.Animator[]
                        {
                                com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                                        view, "alpha", 1.0F, 1.0F, 0.0F),
                                com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                                        view, "scaleX", 1.0F, 0.475F, 0.1F),
                                com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                                        view, "scaleY", 1.0F, 0.475F, 0.1F),
                                com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                                        view, "translationX", 0.0F, 42.0F, -view.getRight())
                        };
        animatorSet.playTogether(animators);
    }
}
