/*
 * Rocks a view's rotation from level through swings of 10, 6 and then 3 degrees each way, ending
 * level again.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ShakeAnimation extends ViewAnimator
 {

    @Override
    public final void prepare(View view) {
        Animator[] animators = {ObjectAnimator.ofFloat(view, "rotation", 0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f)};
        animatorSet.playTogether(animators);
    }
}
