/*
 * Supplies a current playback position as an int.
 */
package app.media;

public interface PlaybackPositionProvider {
    int getCurrentPosition();
}
