/*
 * An Observable that emits no items, only an error: on each subscription it asks the supplier for
 * a Throwable and hands it to EmptyDisposable3.error together with the subscriber.
 */
package app.media;

import java.util.concurrent.Callable;

public final class ErrorCallableObservable<T> extends Observable<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public ErrorCallableObservable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        Throwable error;
        try {
            Object result = this.errorSupplier.call();
            Checks.requireNonNull(result,
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = (Throwable) result;
        } catch (Throwable th) {
            error = th;
            Args.throwIfFatal(error);
        }
        EmptyDisposable3.error(error, observer);
    }
}
