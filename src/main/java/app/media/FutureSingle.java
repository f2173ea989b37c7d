/*
 * Emits the value of a Future to a subscriber, blocking the subscribing thread in get until the
 * Future completes or, when a time unit is given, until the timeout expires.
 */
package app.media;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureSingle<T> extends Observable<T> {
    public final Future<? extends T> future;
    public final long timeout;
    public final TimeUnit timeUnit;

    public FutureSingle(Future<? extends T> future, long timeout, TimeUnit timeUnit) {
        this.future = future;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        ResultDisposable<T> disposable = new ResultDisposable<>(observer);
        // onSubscribe comes first so the observer can dispose before the blocking wait; an already
        // disposed subscription skips get entirely.
        observer.onSubscribe(disposable);
        if (!disposable.isDisposed()) {
            T result;
            try {
                Future<? extends T> future = this.future;
                result = this.timeUnit != null ? future.get(this.timeout, this.timeUnit) : future.get();
                Checks.requireNonNull(result, "Future returned null");
            } catch (Throwable th) {
                Args.throwIfFatal(th);
                // Failures, including a timeout or a null result, are reported only if the
                // observer has not disposed in the meantime.
                if (!disposable.isDisposed()) {
                    observer.onError(th);
                }
                return;
            }
            disposable.complete(result);
        }
    }
}
