/*
 * Slides a view in from the right with a small overshoot while fading it in, by filling the shared
 * animatorSet in prepare.
 */
package app.media;

import android.view.View;

public final class EntranceAnimator2 extends ViewAnimator {

    @Override
    public final void prepare(View target) {
        // The start offset is measured plus laid-out width: a 200 px view starts at 400, passes
        // -30 and 10, then rests at 0; alpha reaches 1 after a third of the run.
        final int distance = target.getMeasuredWidth();

        animatorSet.playTogether(
                new com.nineoldandroids.animation.Animator[] {
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationX",
                                (float)(distance + target.getWidth()),
                                -30.0f,
                                10.0f,
                                0.0f),
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f, 1.0f, 1.0f)
                }
        );
    }
}
