/*
 * Prepares an exit animation that fades, shrinks and slides a view in one animator set, taking the
 * slide distance from its parent's geometry.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

public final class ViewExitAnimator extends ViewAnimator
{
    @Override
    public final void prepare(View view)
    {
        // Parent's width minus its left offset, used as the slide-out distance
        ViewGroup parent = (ViewGroup) view.getParent();
        int w = parent.getWidth() - parent.getLeft();

        // Each animator has three evenly spaced keyframes: first the view stays opaque while
        // shrinking to 0.475 and nudging 42 pixels left, then it fades to 0, shrinks to 0.1 and
        // moves right to w.
        animatorSet.playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f, 0.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.475f, 0.1f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.475f, 0.1f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", 0.0f, -42.0f, w)
        );
    }
}
