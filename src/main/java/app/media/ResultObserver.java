/*
 * Receives a stream of values through onNext and its end through onComplete or onError.
 */
package app.media;

public interface ResultObserver<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);
}
