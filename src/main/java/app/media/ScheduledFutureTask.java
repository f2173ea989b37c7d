/*
 * Adapts a FutureTask to the ScheduledFuture and RunnableFuture interfaces. Running, cancelling
 * and result retrieval all pass straight to the wrapped task, while the Delayed methods are not
 * supported. The class holds no delay or ordering data of its own.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ScheduledFutureTask<V> implements RunnableFuture<V>, ScheduledFuture<V> {
    /**
     * All state lives in the wrapped task, so completion and cancellation seen through either
     * object agree.
     */
    public final FutureTask<V> future;

    public ScheduledFutureTask(Callable<V> callable) {
        this.future = new FutureTask<>(callable);
    }

    @Override // java.util.concurrent.Future, java.util.concurrent.RunnableFuture, java.util.concurrent.ScheduledFuture
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Delayed delayed) {
        // Ordering by delay throws, so any queue or sort that compares these tasks by delay fails
        // on them.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.Future, java.util.concurrent.RunnableFuture, java.util.concurrent.ScheduledFuture
    public final V get() throws InterruptedException, ExecutionException {
        return this.future.get();
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit timeUnit) {
        // No delay is recorded, so there is nothing to report and the call throws.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.Future, java.util.concurrent.RunnableFuture, java.util.concurrent.ScheduledFuture
    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override // java.util.concurrent.Future, java.util.concurrent.RunnableFuture, java.util.concurrent.ScheduledFuture
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override // java.lang.Runnable
    public final void run() {
        // FutureTask runs its work at most once; later calls after completion or cancellation do
        // nothing.
        this.future.run();
    }

    @Override // java.util.concurrent.Future, java.util.concurrent.RunnableFuture, java.util.concurrent.ScheduledFuture
    public final V get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.get(j, timeUnit);
    }

    /**
     * get() returns v once the runnable has finished without throwing.
     */
    public ScheduledFutureTask(Runnable runnable, V v) {
        this.future = new FutureTask<>(runnable, v);
    }
}
