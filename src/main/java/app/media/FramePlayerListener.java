/*
 * Callbacks for frame playback events; onBuffering alone has an empty default, so implementers may
 * skip it.
 */
package app.media;

import com.aldetro.svplayer.clip.entity.FrameEntity;

public interface FramePlayerListener {
    void onProgress(int progress);

    void onFrame(FrameEntity frame, boolean isPlaying);

    void onPlay();

    void onPause();

    void onSeek(int frame);

    default void onBuffering() {
    }
}
