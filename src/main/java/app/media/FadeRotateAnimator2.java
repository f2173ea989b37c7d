/*
 * Builds an exit animation whose three parts play together: it fades the view out, slides it right
 * by its own width as read at prepare time, and rotates it to 120 degrees.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeRotateAnimator2 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(view, "translationX", 0.0f, view.getWidth()), ObjectAnimator.ofFloat(view, "rotation", 0.0f, 120.0f)});
    }
}
