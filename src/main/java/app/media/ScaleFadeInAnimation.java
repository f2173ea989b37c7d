/*
 * Entrance animation that grows a view from 45% to full size on both axes while fading alpha from
 * 0 to 1. All three animations play together in the inherited animator set.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ScaleFadeInAnimation extends ViewAnimator {
   @Override
   public final void prepare(View view) {
      // ObjectAnimator resolves these property names against the view's setters, so they must
      // match those names.
      Animator[] animators = new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.45F, 1.0F), ObjectAnimator.ofFloat(view, "scaleY", 0.45F, 1.0F), ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F)};
      super.animatorSet.playTogether(animators);
   }
}
