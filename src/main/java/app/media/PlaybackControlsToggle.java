package app.media;

import android.view.View;
import android.widget.VideoView;

import cap.playback.preview.CAPPlaybackVideoActivity;

/**
 * Shows or hides the playback controls when tapped while the video is playing.
 */
public final class PlaybackControlsToggle implements View.OnClickListener {
    public final CAPPlaybackVideoActivity activity;

    public PlaybackControlsToggle(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoView view = activity.videoView;
        // Taps do nothing while the video is paused or the view is absent.
        if (view != null && view.isPlaying()) {
            // Visible controls are hidden and hidden ones are shown. The
            // scroll view animates while the time layout and line switch at once.
            if (activity.scrollView.getVisibility() == View.VISIBLE) {
                activity.scrollView.startAnimation(activity.hideAnim);
                activity.videoTimeLayout.setVisibility(View.INVISIBLE);
                activity.line.setVisibility(View.INVISIBLE);
            } else {
                activity.scrollView.startAnimation(activity.showAnim);
                activity.videoTimeLayout.setVisibility(View.VISIBLE);
                activity.line.setVisibility(View.VISIBLE);
            }
        }
    }
}
