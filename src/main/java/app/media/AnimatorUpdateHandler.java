package app.media;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * mode 0 treats target as a CameraViewController and tints its view. Any other mode treats target
 * as a DrawerLayout, so a mismatched target fails with ClassCastException.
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
      default:
        DrawerLayoutUtils.OooO00o((DrawerLayout) target,animation);
        break;
    }


  }
}
