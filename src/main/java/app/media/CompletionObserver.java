package app.media;

import app.media.fy;

/**
 * Callback for work that ends in completion or an error and carries no value.
 */
public interface CompletionObserver {
    void onSubscribe(fy disposable);

    void onComplete();

    void onError(Throwable throwable);
}
