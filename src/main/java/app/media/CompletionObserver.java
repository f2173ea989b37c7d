/*
 * Callback set for a completable task: subscription with a disposable, completion and error.
 */
package app.media;

import app.media.Disposable;

public interface CompletionObserver {
    void onSubscribe(Disposable disposable);

    void onComplete();

    void onError(Throwable throwable);
}
