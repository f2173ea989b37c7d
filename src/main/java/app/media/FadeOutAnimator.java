/*
 * Animates a view out upward, fading alpha from 1 to 0 while raising it, both animators played
 * together in the inherited animatorSet.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 向上淡出
 */
public final class FadeOutAnimator extends ViewAnimator {
    @Override
    public final void prepare(final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        // Translating by minus getBottom lifts the view until its bottom edge meets the parent's
        // top, e.g. bottom 300 ends at translationY -300.
        animatorSet.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, -view.getBottom())});
    }
}
