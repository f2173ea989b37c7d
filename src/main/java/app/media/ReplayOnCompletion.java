/*
 * Restarts the preview activity's video view whenever playback completes, so the clip keeps
 * looping until something else stops it.
 */
package app.media;

import android.media.MediaPlayer;

import com.aldetro.activity.SmartShootPreviewActivity;

public final class ReplayOnCompletion implements MediaPlayer.OnCompletionListener {

    public final SmartShootPreviewActivity activity;

    public ReplayOnCompletion(SmartShootPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.videoView.start();
    }
}
