/*
 * Ends playback when the video finishes: shows the activity's line view, stops the video view,
 * cancels any running progress timer and clears its field, then finishes the activity.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;

import cap.playback.preview.CAPPlaybackVideoActivity;

import java.util.Timer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CAPPlaybackVideoActivity activity;

    public PlaybackCompletionListener(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.line.setVisibility(View.VISIBLE);
        this.activity.videoView.stopPlayback();
        Timer timer = this.activity.progressTimer;
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so nulling the field lets other code tell
            // that no timer is running.
            this.activity.progressTimer = null;
        }
        this.activity.finish();
    }
}
