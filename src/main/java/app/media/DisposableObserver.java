/*
 * Base observer that holds one upstream Disposable in an atomic slot. onSubscribe fills the slot
 * once, dispose() swaps in the DISPOSED marker through DisposableHelper, and isDisposed() tests
 * for that marker.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserver<T> implements Subscriber<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        final AtomicReference<Disposable> current = upstream;
        final Class<?> observer = getClass();
        Checks.requireNonNull(d, "next is null");
        // retry while the slot is still empty; a second upstream is disposed and reported
        while (!current.compareAndSet(null, d)) {
            if (current.get() == null) {
                continue;
            }
            d.dispose();
            if (current.get() != DisposableHelper.DISPOSED) {
                MediaUtils.reportDoubleSubscription(observer);
            }
            break;
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        final AtomicReference<Disposable> upstream1 = this.upstream;
        return upstream1.get() == DisposableHelper.DISPOSED;
    }

}
