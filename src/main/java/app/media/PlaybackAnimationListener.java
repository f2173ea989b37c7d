/*
 * Animation listener that hides the playback activity's scroll view as soon as an animation
 * starts; end and repeat events are ignored.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.CAPPlaybackVideoActivity;

public final class PlaybackAnimationListener implements Animation.AnimationListener {

    public final CAPPlaybackVideoActivity activity;

    @Override
    public final void onAnimationStart(Animation animation) {
        CAPPlaybackVideoActivity activity = this.activity;
        // INVISIBLE keeps the view's layout space, so the surrounding views do not shift.
        activity.scrollView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public PlaybackAnimationListener(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }
}
