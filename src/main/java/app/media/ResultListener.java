package app.media;

/**
 * Receives the result of work done elsewhere (such as a frame the player saved), on the thread that did it.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
