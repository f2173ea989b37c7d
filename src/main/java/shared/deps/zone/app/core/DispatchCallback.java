package shared.deps.zone.app.core;

import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.preview.fragment.PreviewControlFragment;

import app.media.FramePlayerListener;
import app.media.SettingsRegistry;

/**
 * The preview's clip list: dragging it pauses the player and moves it (and the time text) to the
 * dragged position.
 */
public final class DispatchCallback implements FramePlayerListener {
    public final PreviewControlFragment fragment;
    public final int kind;

    public DispatchCallback(PreviewControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onProgress(int progress) {
        fragment.updateTimeText(progress);
        SettingsRegistry.getSettings().seekTo(progress);
    }

    @Override
    public void onFrame(FrameEntity frame, boolean isPlaying) {
    }

    @Override
    public void onPlay() {
        if (SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().pause();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSeek(int progress) {
        SettingsRegistry.getSettings().seekTo(progress);
    }
}
