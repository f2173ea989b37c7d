/*
 * Callbacks for a single-result source: onSubscribe hands over a Disposable, while onSuccess,
 * onComplete or onError report the outcome.
 */
package app.media;

public interface SingleResultListener<T> {

    void onComplete();

    void onError(Throwable e);

    void onSuccess(T t);

    void onSubscribe(Disposable d);

}
