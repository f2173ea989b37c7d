/*
 * Builds an enter animation played together on the view. Alpha rises from 0 to 1 in the first
 * third and then holds. translationY starts one view-height above, overshoots 30 pixels down,
 * comes back to -10 and settles at 0.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeSlideAnimator2 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        int height = view.getHeight();
        Animator[] animators = new Animator[]{
            ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f, 1.0f),
            ObjectAnimator.ofFloat(view, "translationY", (float) (-height), 30.0f, -10.0f, 0.0f)
        };

        animatorSet.playTogether(animators);
    }
}
