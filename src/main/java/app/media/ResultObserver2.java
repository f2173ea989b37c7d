/*
 * Callback for a one-result source: a Disposable on subscribe, then a T value or an error.
 */
package app.media;

public interface ResultObserver2<T> {
    void onSubscribe(Disposable disposable);
    void onSuccess(T value);
    void onError(Throwable error);
}
