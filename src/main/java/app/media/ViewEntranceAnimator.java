/*
 * Sets up an entrance animation in which all four animations play together on the inherited
 * animatorSet. The view scales from 10% to full size and fades in, reaching full opacity at the
 * midpoint. It drops from above its resting place, passes 60 pixels below it, and settles back.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class ViewEntranceAnimator extends ViewAnimator {

  @Override
  public final void prepare(View viewToAnimate) {
      var scaleX = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 0.1f, 0.475f, 1f);
      var scaleY = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 0.1f, 0.475f, 1f);
      // The start offset uses getBottom at prepare time, so a view that is not yet laid out has 0
      // there and begins with no vertical offset.
      var translationY = ObjectAnimator.ofFloat(viewToAnimate, "translationY", -viewToAnimate.getBottom(), 60f, 0f);
      var alpha = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 1f, 1f);
      animatorSet.playTogether(scaleX, scaleY, translationY, alpha);
  }
}
