package app.media;

/**
 * Receives the signals of a backpressured source: it asks for items through the
 * SubscriptionControl handed to onSubscribe.
 */
public interface EventObserver<T> {
    void onSubscribe(SubscriptionControl s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
