/*
 * Builds an exit effect by adding three animators to the inherited animatorSet, all sharing the
 * inherited duration and the same quint ease-out curve.
 */
package app.media;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Scales the view up to 1.5x on both axes while fading it out.
 */
public final class ScaleInAnimation extends ViewAnimator {

    @Override
    public void prepare(View view) {
        // playTogether runs the three animators in parallel, so the scaling and the fade finish
        // together after one duration.
        animatorSet.playTogether(
            Glider.glide(
                Skill.QuintEaseOut,
                duration,
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f)
            ),
            Glider.glide(
                Skill.QuintEaseOut,
                duration,
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f)
            ),
            Glider.glide(
                Skill.QuintEaseOut,
                duration,
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
            )
        );
    }
}
