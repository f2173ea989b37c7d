/*
 * Blocks a caller until a one-shot upstream signal arrives, using the inherited CountDownLatch as
 * the gate: onComplete counts it down, and blockingGet waits on it, then throws the stored error
 * or returns the stored value. dispose can run before onSubscribe, and the volatile disposed flag
 * makes a late-arriving upstream get disposed at once.
 */
package app.media;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingObserver2<T> extends CountDownLatch implements Subscriber<T>, Disposable {
    public Throwable error;
    public Disposable upstream;
    public T value;
    public volatile boolean disposed;

    public BlockingObserver2(int count) {
        super(count);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        if (this.disposed) {
            d.dispose();
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    public final T blockingGet() {
        // A zero count means the signal has already arrived, so the wait and its interrupt
        // handling are skipped.
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException ex) {
                dispose();
                throw TerminationUtils.toRuntimeException(ex);
            }
        }
        Throwable e = this.error;
        if (e != null) {
            throw TerminationUtils.toRuntimeException(e);
        }
        return this.value;
    }

    @Override // app.media.Disposable
    public final void dispose() {
        this.disposed = true;
        Disposable d = this.upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override // app.media.Disposable
    public final boolean isDisposed() {
        return this.disposed;
    }
}
