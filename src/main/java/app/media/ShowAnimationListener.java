package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.CAPPlaybackVideoActivity;

/**
 * Shows the player's timeline as its showing animation begins.
 */
public final class ShowAnimationListener implements Animation.AnimationListener {
    public final CAPPlaybackVideoActivity activity;

    public ShowAnimationListener(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
