/*
 * Sets up a shake animation. The view slides sideways with shrinking swings measured in hundredths
 * of its width while rotating a few degrees back and forth, and both animators play together in
 * the inherited animatorSet.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class ShakeAnimator2 extends ViewAnimator {
    @Override
    public final void prepare(View view) {
        // For example, a 200-pixel-wide view gives a unit of 2, so the offsets are 0, -50, 40,
        // -30, 20, -10, 0 and 0 pixels.
        float unit = (float) ((float) view.getWidth() / 100.0);
        float start = unit * 0.0F;
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", new float[]{start, unit * -25.0F, unit * 20.0F, unit * -15.0F, unit * 10.0F, unit * -5.0F, start, 0.0F});
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, -5.0F, 3.0F, -3.0F, 2.0F, -1.0F, 0.0F});
        com.nineoldandroids.animation.Animator[] animators = new com.nineoldandroids.animation.Animator[]{translation, rotation};
        animatorSet.playTogether(animators);
    }
}
