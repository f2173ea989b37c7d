/*
 * Applies a stored in and out point to one clip of the fragment's music track when run, so a trim
 * can be handed to another thread as a task. The mode decides how clipIndex is read: mode 0 treats
 * it as a clip identifier, and any other mode treats it as a position in the track.
 */
package app.media;

import com.aldetro.svkit.middle.SvAudioClip;
import com.aldetro.svkit.middle.SvAudioTrack;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

public final class ClipPointSetter implements Runnable {
    public final int mode;
    public final VideoFragment fragment;
    public final int clipIndex;
    public final long inPoint;
    public final long outPoint;

    public ClipPointSetter(VideoFragment fragment, int clipIndex, long inPoint, long outPoint, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.clipIndex = clipIndex;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    @Override
    public final void run() {
        // Both branches do nothing when the fragment has no player or the player has no music
        // track. The only difference between them is the lookup call.
        switch (this.mode) {
            case 0: {
                EditPlayer editPlayer = this.fragment.player;
                if (editPlayer != null) {
                    SvAudioTrack track = editPlayer.musicTrack;
                    if (track != null) {
                        SvAudioClip clipByIdentify = track.getClipByIdentify(this.clipIndex);
                        // The in point is set before the out point, each on the same clip the
                        // lookup returned.
                        clipByIdentify.setInPoint(this.inPoint);
                        clipByIdentify.setOutPoint(this.outPoint);
                    }
                }
                return;
            }
            default: {
                EditPlayer editPlayer = this.fragment.player;
                if (editPlayer != null) {
                    SvAudioTrack track = editPlayer.musicTrack;
                    if (track != null) {
                        SvAudioClip clipByIndex = track.getClipByIndex(this.clipIndex);
                        clipByIndex.setInPoint(this.inPoint);
                        clipByIndex.setOutPoint(this.outPoint);
                    }
                }
                return;
            }
        }
    }
}
