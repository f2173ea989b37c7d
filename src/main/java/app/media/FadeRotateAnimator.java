package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades the view from opaque to invisible while turning it from 0 to 200 degrees.
 */
public final class FadeRotateAnimator extends ViewAnimator {
    @Override
    public final void animateView(final View view) {
        animatorSet.OooOO0(new com.nineoldandroids.animation.OooO00o[] {
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "rotation", 0.0f, 200.0f)
        });
    }
}
