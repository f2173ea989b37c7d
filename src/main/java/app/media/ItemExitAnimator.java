package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 子项视图退出动画：淡出，同时绕左下角旋转 -90 度。<br>
 * The item view exit animation: fades the view out while rotating it by -90 degrees around its bottom-left corner.
 */
public final class ItemExitAnimator extends ViewAnimator {

    /**
     * @param view The sub-item view need to animate.
     */
    @Override
    public final void prepare(final View view) {
        // The pivot is the bottom-left corner of the content area, inside the padding. For
        // example, height 100 with bottom padding 10 gives pivotY 90.
        final float pivotX = view.getPaddingLeft();
        final float pivotY = view.getHeight() - view.getPaddingBottom();
        // The pivot animators run from a value to the same value, so the pivot is set when the set
        // plays rather than changing over time.
        Animator[] animators = {
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "rotation", 0.0f, -90.0f),
                ObjectAnimator.ofFloat(view, "pivotX", pivotX, pivotX),
                ObjectAnimator.ofFloat(view, "pivotY", pivotY, pivotY)};
        animatorSet.playTogether(animators);
    }
}
