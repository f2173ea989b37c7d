/*
 * Two-method contract for starting and stopping playback.
 */
package app.media;

public interface PlaybackControl2 {
    void start2();

    void stop();
}
