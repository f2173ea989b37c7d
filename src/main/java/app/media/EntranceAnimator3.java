/*
 * Entrance animation that swings a view into place by rotating it from -90 to 0 degrees while it
 * fades in, all four animators running together.
 */
package app.media;

import android.view.View;

public final class EntranceAnimator3 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        // The pivot is fixed at the inner bottom-left corner: for a height of 200 and bottom
        // padding of 10, pivotY is 190.
        float paddingLeft = view.getPaddingLeft();
        float height = view.getHeight() - view.getPaddingBottom();
        com.nineoldandroids.animation.Animator[] animators = new com.nineoldandroids.animation.Animator[4];
        animators[0] = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotation", -90.f, 0.f);
        animators[1] = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f);
        // Start and end values are equal, so the pivot animators hold the pivot steady rather than
        // moving it.
        animators[2] = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "pivotX", paddingLeft, paddingLeft);
        animators[3] = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "pivotY", height, height);
        animatorSet.playTogether(animators);
    }
}
