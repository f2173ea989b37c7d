/*
 * Makes a view pulse by scaling both axes from 1.0 up to 1.1 and back, with the two animators
 * played together in the inherited set.
 */
package app.media;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class PulseAnimation extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        Animator[] animators = {ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f), ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f)};
        animatorSet.playTogether(animators);
    }
}
