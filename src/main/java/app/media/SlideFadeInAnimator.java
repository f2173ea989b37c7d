/*
 * Slides the view in from minus its width, overshooting to 30 px and then -10 before resting at 0.
 * Alpha reaches 1 a third of the way through. If the width is read before layout (0), the slide
 * starts at 0.
 */
package app.media;

import android.view.View;

/**
 * 出现方式：左滑移入，渐变出现
 */
public final class SlideFadeInAnimator extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        com.nineoldandroids.animation.Animator[] animators = new com.nineoldandroids.animation.Animator[]{
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 30, -10, 0),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1 )
        };
        animatorSet.playTogether(animators);
    }
}
