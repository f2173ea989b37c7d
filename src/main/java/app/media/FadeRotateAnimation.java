package app.media;

import android.view.View;

public final class FadeRotateAnimation extends ViewAnimator {

    @Override
    public final void animate(View target) {

        // Pivot is fixed at the bottom-left inside the padding, so the view turns 90 degrees about
        // that corner while fading out.
        float pivotX = target.getPaddingLeft();
        float pivotY = target.getHeight() - target.getPaddingBottom();

        com.nineoldandroids.animation.OooO00o[] animatorArr = new com.nineoldandroids.animation.OooO00o[]{
                com.nineoldandroids.animation.OooO0o.OooOOOo(target, "alpha", 1.0f, 0.0f),
                com.nineoldandroids.animation.OooO0o.OooOOOo(target, "rotation", 0.0f, 90.0f),
                com.nineoldandroids.animation.OooO0o.OooOOOo(target, "pivotX", pivotX, pivotX),
                com.nineoldandroids.animation.OooO0o.OooOOOo(target, "pivotY", pivotY, pivotY)};
        animatorSet.OooOO0(animatorArr);
    }
}
