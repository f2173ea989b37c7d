package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.PreviewFragment;

/**
 * Hides the preview's bottom bar once its hiding animation ends.
 */
public final class BottomAnimationEndHider implements Animation.AnimationListener {
    public final PreviewFragment owner;

    public BottomAnimationEndHider(PreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
