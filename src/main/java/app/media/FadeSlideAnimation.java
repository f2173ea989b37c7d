package app.media;

import android.view.View;

import com.nineoldandroids.animation.OooO00o;

public final class FadeSlideAnimation extends ViewAnimator {

    @Override
    public final void animate(final View target) {
        OooO00o alpha = com.nineoldandroids.animation.OooO0o.OooOOOo(target, "alpha", 0.0F, 1.0F);
        // Integer division: a 400-pixel-wide view starts 100 pixels to the left and slides to 0.
        OooO00o translationX = com.nineoldandroids.animation.OooO0o.OooOOOo(target, "translationX", -target.getWidth() / 4, 0.0F);
        animator.OooOO0(new OooO00o[]{alpha, translationX});
    }
}
