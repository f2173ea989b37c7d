/*
 * Playback callbacks for start and stop, plus progress, update and completion reports that carry
 * offset, milliseconds and limit.
 */
package app.media;

public interface PlaybackListener {
    void onProgress(int offset, long millis, long limit);

    void onUpdate(int offset, long millis, long limit);

    void onComplete(int offset, long millis, long limit);

    void onStart();

    void onStop();
}
