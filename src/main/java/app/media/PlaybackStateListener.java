/*
 * An abstract playback adapter that adds item-selected and state-change callbacks.
 */
package app.media;

public abstract class PlaybackStateListener extends BasePlaybackAdapter {
    public abstract void onItemSelected(ApiError item);

    public abstract void onStateChanged(int i);
}
