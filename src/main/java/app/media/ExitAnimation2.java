/*
 * Builds an exit animation of four property animators played together on the view. The view stays
 * opaque for the first half and then fades out, and shrinks through 0.475 to 0.1 scale. It also
 * dips 60 pixels, then moves up by its own bottom coordinate.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ExitAnimation2 extends ViewAnimator {
    @Override
    public void prepare(View view) {
        Animator[] animators = new Animator[4];
        animators[0] = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f, 0.0f);
        animators[1] = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.475f, 0.1f);
        animators[2] = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.475f, 0.1f);
        animators[3] = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 60.0f, -view.getBottom());
        animatorSet.playTogether(animators);
    }
}
