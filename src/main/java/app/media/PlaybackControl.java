/*
 * Declares playback control: stopping, preparing, seeking, position, duration and state queries,
 * and time conversion.
 */
package app.media;

public interface PlaybackControl {
    void stop();
    long getPosition();
    long getDuration();
    void prepare(long pathHandle);
    void seekTo(long timeMs);
    int getState();
    long convertTime(long timeMicros);
    boolean canSeek(long timeMs);
}
