/*
 * Animates a view with a vertical bounce on translationY. The view holds still, rises 30 px, drops
 * back, rises 15 px and settles at 0, with a held keyframe at each end.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ShakeViewAction extends ViewAnimator {
    public ShakeViewAction() {
    }

    @Override
    public final void prepare(View view) {
        Animator[] animators = {ObjectAnimator.ofFloat(view, "translationY", 0.0f, 0.0f, -30.0f, 0.0f, -15.0f, 0.0f, 0.0f)};
        animatorSet.playTogether(animators);
    }
}
