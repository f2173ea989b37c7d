/*
 * Flip-out animation: prepare fills the inherited animatorSet with two animators played together,
 * turning the view about its X axis from 0 to 90 degrees while fading it out.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FlipAnimator extends ViewAnimator {
  @Override
  public final void prepare(View paramView) {
    Animator rotationAnimator = ObjectAnimator.ofFloat(paramView, "rotationX", new float[] { 0.0F, 90.0F });
    Animator alphaAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[] { 1.0F, 0.0F });
    animatorSet.playTogether(new Animator[] { rotationAnimator, alphaAnimator });
  }
}
