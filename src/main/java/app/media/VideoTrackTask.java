/*
 * Runnable that runs one of two operations on a video track: action 0 removes all transitions
 * through the static helper, and any other value releases the track's inner resources.
 */
package app.media;

import com.aldetro.svkit.edit.SvVideoTrack;

public final class VideoTrackTask implements Runnable {
    public final int action;
    public final SvVideoTrack track;

    public VideoTrackTask(final SvVideoTrack track, final int action) {
        this.action = action;
        this.track = track;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                SvVideoTrack.applyRemoveAllTransition(track);
                break;
            default:
                track.releaseInner();
        }
    }

}
