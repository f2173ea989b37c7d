/*
 * Rocks a view around the bottom center of its content area with rotation keyframes of 12, -12, 3,
 * -3 and 0 degrees, all played together in the inherited animator set.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ShakeAnimator extends ViewAnimator {
    @Override
    public final void prepare(View target) {
        int contentWidth = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
        // Integer division drops any remainder. For example, a content width of 101 with left
        // padding 4 gives a pivot of 50 + 4 = 54.
        float pivotX = (float)(contentWidth / 2) + (float)target.getPaddingLeft();
        float pivotY = (float)target.getHeight() - (float)target.getPaddingBottom();
        // Each pivot track repeats one value, so the pivot stays fixed while the rotation changes.
        Animator[] animators = new Animator[]{ObjectAnimator.ofFloat(target, "rotation", new float[]{12.0F, -12.0F, 3.0F, -3.0F, 0.0F}),
                                                      ObjectAnimator.ofFloat(target, "pivotX", new float[]{pivotX, pivotX, pivotX, pivotX, pivotX}),
                                                      ObjectAnimator.ofFloat(target, "pivotY", new float[]{pivotY, pivotY, pivotY, pivotY, pivotY})};
        animatorSet.playTogether(animators);
    }
}
