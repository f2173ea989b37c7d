/*
 * Fades the target in while sliding it horizontally into place, with both animators running
 * together.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public final class FadeSlideAnimation extends ViewAnimator {

    @Override
    public final void prepare(final View target) {
        Animator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F);
        // The width is read when prepare runs, so it is 0 before layout and gives no slide;
        // integer division truncates, so 401 px gives -100.
        Animator translationX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationX", -target.getWidth() / 4, 0.0F);
        animatorSet.playTogether(new Animator[]{alpha, translationX});
    }
}
