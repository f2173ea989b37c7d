/*
 * Skeleton for a fused queue subscription that also extends AtomicInteger, so each subclass
 * carries an atomic int in the same object. Subclasses supply disposal, clearing, polling and
 * fusion negotiation.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base queue subscription.
 */
public abstract class BaseQueueSubscription<T> extends AtomicInteger implements FusedQueueDisposable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public abstract void dispose();

    @Override
    public abstract boolean isDisposed();

    @Override
    public abstract void clear();

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract int requestFusion(int mode);

    @Override
    public abstract T poll();

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    public final boolean offer(T value1, T value2) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
