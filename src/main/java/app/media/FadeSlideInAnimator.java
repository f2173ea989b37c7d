/*
 * Prepares a fade-in combined with a downward slide, both played together on the inherited
 * animatorSet.
 */
package app.media;

import android.view.View;

/**
 * View animator for fade and slide in effect.
 */
public final class FadeSlideInAnimator extends ViewAnimator {

    @Override
    public final void prepare(View view) {
        // Starts a quarter of the view's height above its place using integer division, e.g.
        // height 102 gives -25; before layout the height is 0, so there is no slide.
        com.nineoldandroids.animation.Animator[] animators =
                new com.nineoldandroids.animation.Animator[] {
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() / 4, 0.0f)
                };
        animatorSet.playTogether(animators);
    }
}
