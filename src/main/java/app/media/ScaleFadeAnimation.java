/*
 * Prepares an entrance in which the view shrinks from 1.5 times its size to normal on both axes
 * while fading in from transparent. Each property uses a quintic ease-out curve over the
 * animator's duration.
 */
package app.media;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;

public final class ScaleFadeAnimation extends ViewAnimator {

    @Override
    public final void prepare(View target) {
        animatorSet.playTogether(
                Glider.glide(Skill.QuintEaseOut, duration,
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1.0f)),
                Glider.glide(Skill.QuintEaseOut, duration,
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1.0f)),
                Glider.glide(Skill.QuintEaseOut, duration,
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f)));
    }
}
