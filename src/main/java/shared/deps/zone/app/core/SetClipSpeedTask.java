package shared.deps.zone.app.core;

import com.aldetro.svkit.middle.SvAudioTrack;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import app.media.EditPlayer;

/**
 * Sets the speed of one clip on the recording track (the music screen's speed bar for a recording).
 */
public final class SetClipSpeedTask implements Runnable {
    public final VideoFragment fragment;
    public final int clipIndex;
    public final float speed;

    public SetClipSpeedTask(VideoFragment fragment, int clipIndex, float speed) {
        this.fragment = fragment;
        this.clipIndex = clipIndex;
        this.speed = speed;
    }

    @Override
    public final void run() {
        EditPlayer editPlayer = this.fragment.player;
        if (editPlayer != null) {
            SvAudioTrack track = editPlayer.recordTrack;
            if (track != null) {
                track.getClipByIndex(this.clipIndex).changeSpeed(this.speed);
            }
        }
    }
}
