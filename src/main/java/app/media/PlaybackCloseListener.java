package app.media;

import android.view.View;

import cap.playback.preview.CAPPlaybackVideoActivity;

/**
 * Closes the playback preview screen when the attached view is clicked.
 */
public final class PlaybackCloseListener implements View.OnClickListener {
    public final CAPPlaybackVideoActivity activity;

    public PlaybackCloseListener(CAPPlaybackVideoActivity activity) {
        // The activity is held only so the click handler can finish it.
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
