/*
 * Fades a view from opaque to transparent while moving it right until its left edge reaches its
 * parent's right edge.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

public final class SlideInAnimator2 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // The parent must be a ViewGroup or the cast throws. For example, a parent 1080 wide and a
        // view at left 40 gives a 1040 shift.
        int width = viewGroup.getWidth() - view.getLeft();
        com.nineoldandroids.animation.Animator[] animators = {
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, (float) width})};
        animatorSet.playTogether(animators);
    }
}
