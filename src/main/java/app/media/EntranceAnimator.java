/*
 * Animates a view in by scaling up from 10%, sliding in from the right and fading in, all
 * together.
 */
package app.media;

import android.view.View;

public final class EntranceAnimator extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        // translationX starts at the view's width plus right padding, overshoots to -48, then
        // rests at 0; an unmeasured view has width 0.
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[]{
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.475f, 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.475f, 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX",
                        view.getWidth() + view.getPaddingRight(),
                        -48.0f, 0.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f)});
    }
}
