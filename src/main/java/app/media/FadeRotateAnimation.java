/*
 * Prepares an animation that fades the view out while rotating it 90 degrees about its bottom-left
 * inner corner. The pivot animators use equal start and end values so the pivot stays fixed.
 */
package app.media;

import android.view.View;

public final class FadeRotateAnimation extends ViewAnimator {

    @Override
    public final void prepare(View target) {

        float pivotX = target.getPaddingLeft();
        // For example, height 100 and bottom padding 10 give a pivot Y of 90.
        float pivotY = target.getHeight() - target.getPaddingBottom();

        com.nineoldandroids.animation.Animator[] animatorArr = new com.nineoldandroids.animation.Animator[]{
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "rotation", 0.0f, 90.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "pivotX", pivotX, pivotX),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "pivotY", pivotY, pivotY)};
        animatorSet.playTogether(animatorArr);
    }
}
