/*
 * Defers building the source until subscription: each subscribe calls the callable anew and
 * subscribes the observer to the source it returns. If the call throws or yields null, the error
 * goes to the observer and nothing is subscribed.
 */
package app.media;

import java.util.concurrent.Callable;

public final class DeferredObservable<T> extends Observable<T> {
    public final Callable<? extends ObservableSource2<? extends T>> callable;

    public DeferredObservable(Callable<? extends ObservableSource2<? extends T>> observable) {
        this.callable = observable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        ObservableSource2<? extends T> source;
        try {
            source = this.callable.call();
            Checks.requireNonNull(source, "null ObservableSource supplied");
        } catch (Throwable th) {
            Args.throwIfFatal(th);
            EmptyDisposable3.error(th, observer);
            return;
        }
        source.subscribe(observer);
    }
}
