/*
 * Animation listener that makes the preview fragment's bottom bar visible as soon as an animation
 * starts; the end and repeat callbacks do nothing.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.PreviewFragment;

public final class ShowOnAnimationStart implements Animation.AnimationListener {
  public final PreviewFragment host;

  public ShowOnAnimationStart(PreviewFragment host) {
    this.host = host;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override public final void onAnimationStart(Animation animation) { host.bottomBar.setVisibility(View.VISIBLE); }
}
