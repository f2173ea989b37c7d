/*
 * Fades a view in while sliding it down into its place.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeSlideAnimator extends ViewAnimator
{
    @Override
    public final void prepare(View view) {
        int top = view.getTop();
        // The start offset is top plus height, so the view begins above its parent's top edge.
        // With top 100 and height 50 it starts at -150, which puts its bottom edge at 0.
        int offScreenY = top + view.getHeight();
        Animator[] animators = {ObjectAnimator.ofFloat(view, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(view, "translationY", -offScreenY, 0F)};
        animatorSet.playTogether(animators);
    }
}
