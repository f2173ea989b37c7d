/*
 * Runnable that applies one deferred action to a MediaPlayer: action 0 starts playback and any
 * other value releases the player.
 */
package app.media;

import android.media.MediaPlayer;

public final class MediaPlayerAction implements Runnable {
    public final int action;
    public final MediaPlayer player;

    public MediaPlayerAction(MediaPlayer mediaPlayer, int i) {
        this.action = i;
        this.player = mediaPlayer;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.player.start();
                break;
            default:
                this.player.release();
                break;
        }
    }
}
