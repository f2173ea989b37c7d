package app.media;

/**
 * Shared singleton source that never emits an item, error or completion after onSubscribe.
 */
public final class NeverObservable extends Observable<Object> {
    public static final NeverObservable INSTANCE = new NeverObservable();

    @Override
    public final void subscribeActual(Subscriber<? super Object> subscriber) {
        // Signals an empty disposable (EmptyDisposable3.NEVER) to the subscriber
        subscriber.onSubscribe(EmptyDisposable3.NEVER);
    }
}
