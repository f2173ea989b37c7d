package app.media;

import android.view.View;

/**
 * View animator for a flip and fade effect.
 */
public final class FlipFadeInAnimator extends ViewAnimator {

    @Override
    public final void prepare(View view) {
        // Starts edge-on at 90 degrees, overshoots to -15 and 15, and settles at 0 while alpha
        // rises in equal steps.
        com.nineoldandroids.animation.Animator[] animators =
                new com.nineoldandroids.animation.Animator[] {
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotationX", 90.0f, -15.0f, 15.0f, 0.0f),
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.25f, 0.5f, 0.75f, 1.0f)
                };
        animatorSet.playTogether(animators);
    }
}
