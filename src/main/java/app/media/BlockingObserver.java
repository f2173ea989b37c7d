package app.media;

import java.util.concurrent.CountDownLatch;

/**
 * Waits on the calling thread for the one result or error of a single-value source.
 */
public final class BlockingObserver<T> extends CountDownLatch implements ResultObserver2<T>, Disposable {
    public T value;
    public Throwable error;
    public Disposable upstream;
    public volatile boolean disposed;

    public BlockingObserver(int count) {
        super(count);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.upstream = d;
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        countDown();
    }

    @Override
    public void onError(Throwable error) {
        this.error = error;
        countDown();
    }

    /** The result once it has come; an error is rethrown unchecked, an interrupt disposes. */
    public T awaitResult() {
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException ex) {
                dispose();
                throw TerminationUtils.toRuntimeException(ex);
            }
        }
        Throwable e = error;
        if (e != null) {
            throw TerminationUtils.toRuntimeException(e);
        }
        return value;
    }

    @Override
    public void dispose() {
        disposed = true;
        Disposable d = upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
