/*
 * Animates a view tipping about its bottom-centre edge, swinging on the X axis with shrinking
 * overshoots until it lies flat. The pivot is computed from the view's size and padding and held
 * fixed across all five keyframes.
 */
package app.media;

import android.view.View;

public final class RotateFlipAnimator extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        int width = view.getWidth();
        int paddingLeft = view.getPaddingLeft();
        // The content width excludes both side paddings.
        int contentWidth = (width - paddingLeft) - view.getPaddingRight();
        // The pivot sits at the centre of the padded content. For example, width 200 with padding
        // 10 left and 20 right gives content 170 and pivotX 85 + 10 = 95.
        int pivotX = (contentWidth / 2) + view.getPaddingLeft();
        // The pivot rests on the bottom edge inside the bottom padding.
        int pivotY = view.getHeight() - view.getPaddingBottom();
        // The pivot animators hold constant values so that rotationX, running 55, -30, 15, -15, 0,
        // swings about that fixed point.
        com.nineoldandroids.animation.Animator[] animators = {
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "pivotX", new float[]{pivotX, pivotX, pivotX, pivotX, pivotX}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "pivotY", new float[]{pivotY, pivotY, pivotY, pivotY, pivotY}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotationX", new float[]{55.0f, -30.0f, 15.0f, -15.0f, 0.0f})};
        animatorSet.playTogether(animators);
    }
}
