/*
 * Sets up a media player once it is prepared. The player loops, does not keep the screen on while
 * playing, uses scaling mode 2, and gets an info listener that consumes events. Each prepare call
 * installs a new listener instance.
 */
package app.media;

import android.media.MediaPlayer;

public final class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    public VideoPreparedListener2() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoScalingMode(2);
        mediaPlayer.setLooping(true);
        mediaPlayer.setScreenOnWhilePlaying(false);
        mediaPlayer.setOnInfoListener(new ConsumingInfoListener());
    }

    // Reports every info event as handled.
    public static final class ConsumingInfoListener implements MediaPlayer.OnInfoListener {
        @Override
        public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            return true;
        }
    }
}
