/*
 * Pulses a view by running scaleX and scaleY together through opposing keyframes, wide while short
 * and then narrow while tall, both returning to 1.0.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class PulseAnimator extends ViewAnimator {
    @Override
    public final void prepare(View animatedView) {
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(animatedView, "scaleX", new float[]{1.0f, 1.25f, 0.75f, 1.15f, 1.0f}), ObjectAnimator.ofFloat(animatedView, "scaleY", new float[]{1.0f, 0.75f, 1.25f, 0.85f, 1.0f})});
    }
}
