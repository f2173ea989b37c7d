/*
 * Tints a view during a color animation. On each frame in mode 0, the animator's current value is
 * applied to the target's indicatorView as a MULTIPLY color filter; other modes do nothing.
 */
package app.media;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

/**
 * mode 0 treats target as a CameraViewController and tints its view.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

  public final int mode;
  public final Object target;

  public AnimatorUpdateHandler(Object target,int mode){
    this.mode = mode;
    this.target = target;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    switch (mode) {
      case 0:
        ((CameraViewController)target)
                .indicatorView
                .setColorFilter((Integer)animation.getAnimatedValue(),
                        PorterDuff.Mode.MULTIPLY);
        break;
    }


  }
}
