/*
 * When its message queue goes idle, copies the trace view's bar width into the music and record
 * tracking views and refreshes both; returning false runs it only once.
 */
package app.media;

import android.os.MessageQueue;

import com.aldetro.svplayer.music.MusicFragment;

public final class MusicIdleHandler implements MessageQueue.IdleHandler
{
    public final MusicFragment fragment;

    public MusicIdleHandler(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean queueIdle() {
        this.fragment.musicView.setVideoWidth(this.fragment.traceView.getRvBarWidth());
        this.fragment.recordTrackingView.setVideoWidth(this.fragment.traceView.getRvBarWidth());
        this.fragment.musicView.updateView();
        this.fragment.recordTrackingView.updateView();
        return false;
    }
}
