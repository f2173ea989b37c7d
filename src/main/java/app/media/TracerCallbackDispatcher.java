package app.media;

import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.sticker.fragment.StickerEditorFragment;
import com.aldetro.svplayer.subtitle.fragment.SubtitleFragment;

/**
 * The tracer of the sticker editor (kind 9) or the subtitle screen (kind 17): dragging it pauses
 * the player and moves it, and the screen's time label, to the dragged position.
 */
public final class TracerCallbackDispatcher implements FramePlayerListener {
    public final Object target;
    public final int kind;

    public TracerCallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onProgress(int progress) {
        if (kind == 9) {
            ((StickerEditorFragment) target).updateTime(progress);
        } else {
            ((SubtitleFragment) target).updatePlayPosition(progress);
        }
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
