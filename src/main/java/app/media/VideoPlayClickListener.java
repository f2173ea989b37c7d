package app.media;

import android.view.View;

import cap.playback.preview.CAPPlaybackVideoActivity;

/**
 * The player's big play button resumes a paused video and hides itself.
 */
public final class VideoPlayClickListener implements View.OnClickListener {
    public final CAPPlaybackVideoActivity activity;

    public VideoPlayClickListener(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.videoView != null && !activity.videoView.isPlaying()) {
            activity.videoView.start();
            activity.playBigButton.setVisibility(View.INVISIBLE);
        }
    }
}
