/*
 * Passes MediaPlayer error callbacks to VideoInput.OooO00o with what, extra, the player and the
 * stored VideoInput, and returns its result as the player's handled flag.
 */
package app.media;

import android.media.MediaPlayer;

import com.google.mediapipe.solutioncore.VideoInput;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoInput videoInput;

    public VideoErrorListener(VideoInput videoInput) {
        this.videoInput = videoInput;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return VideoInput.OooO00o(what, extra, mediaPlayer, this.videoInput);
    }
}
