/*
 * Completion listener that restarts its VideoView as soon as playback ends, so the clip loops
 * without end.
 */
package com.aldetro.photo.view;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    public final VideoView videoView;

    public VideoLoopListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.start();
    }
}
