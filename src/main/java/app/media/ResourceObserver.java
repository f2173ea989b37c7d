/*
 * Relays a source's signals downstream while owning two disposables: the upstream subscription in
 * the upstream field, and an extra resource held in this object's own reference and set through
 * setResource. Terminal signals and dispose release both.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class ResourceObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, Disposable {

    private static final long serialVersionUID = -8612022020200669122L;

    final Subscriber<? super T> downstream;

    final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    public ResourceObserver(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this.upstream, d)) {
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        this.downstream.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Disposing first releases the upstream and the extra resource before downstream handles
        // the terminal signal.
        dispose();
        this.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        dispose();
        this.downstream.onComplete();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this.upstream);
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        // Reflects only the upstream's state, not the extra resource's.
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    public void setResource(Disposable resource) {
        DisposableHelper.set(this, resource);
    }
}
