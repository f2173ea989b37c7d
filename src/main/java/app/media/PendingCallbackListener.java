package app.media;

/**
 * Work a screen leaves for later: VideoFragment calls it once its player is prepared.
 */
public interface PendingCallbackListener {
    void call();
}
