/*
 * Fills the inherited animatorSet with a fade-in and a horizontal slide that run together; the
 * view's parent must be a ViewGroup.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public final class SlideInFromRightAnimator extends ViewAnimator {

    @Override
    public void prepare(View view) {
        final ViewGroup viewParent = (ViewGroup) view.getParent();
        // Example: a parent 1080 wide with the view's left at 100 gives distance 980, so
        // translationX runs from -980 to 0.
        final int distance = viewParent.getWidth() - view.getLeft();
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationX", -distance, 0),
        });
    }
    
}
