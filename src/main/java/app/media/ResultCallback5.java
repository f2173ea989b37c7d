/*
 * Callback invoked with a TaskCallback and a MediaItem.
 */
package app.media;

public interface ResultCallback5<T> {

    void onResult(TaskCallback<T> taskCallback, MediaItem mediaItem);
}
