package app.media;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivers one value, or an error, to the downstream once it is known; a fused downstream takes
 * the value through poll instead.
 */
public class ResultDisposable<T> extends AtomicInteger implements FusedQueueDisposable<T> {
    private static final long serialVersionUID = -5502432239815349361L;
    public static final int TERMINATED = 2;
    public static final int DISPOSED = 4;
    public static final int FUSED_EMPTY = 8;
    public static final int FUSED_READY = 16;
    public static final int FUSED_CONSUMED = 32;

    public final Subscriber<? super T> downstream;
    public T value;

    public ResultDisposable(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final int requestFusion(int mode) {
        if ((mode & 2) != 0) {
            lazySet(FUSED_EMPTY);
            return 2;
        }
        return 0;
    }

    public final void complete(T value) {
        int state = get();
        if ((state & (FUSED_READY | FUSED_CONSUMED | TERMINATED | DISPOSED)) != 0) {
            return;
        }
        Subscriber<? super T> a = downstream;
        if (state == FUSED_EMPTY) {
            this.value = value;
            lazySet(FUSED_READY);
            a.onNext(null);
        } else {
            lazySet(TERMINATED);
            a.onNext(value);
        }
        if (get() != DISPOSED) {
            a.onComplete();
        }
    }

    public final void error(Throwable t) {
        int state = get();
        if ((state & (FUSED_READY | FUSED_CONSUMED | TERMINATED | DISPOSED)) != 0) {
            RxPlugins.reportUnhandledError(t);
            return;
        }
        lazySet(TERMINATED);
        downstream.onError(t);
    }

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() {
        if (get() == FUSED_READY) {
            T v = value;
            value = null;
            lazySet(FUSED_CONSUMED);
            return v;
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return get() != FUSED_READY;
    }

    @Override
    public final void clear() {
        lazySet(FUSED_CONSUMED);
        value = null;
    }

    @Override
    public void dispose() {
        set(DISPOSED);
        value = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == DISPOSED;
    }
}
