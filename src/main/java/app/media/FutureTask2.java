package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The outcome of work that finishes later: a result, an error or a cancellation, and the
 * continuations to run once it is done. A DispatchHandler made with a kind other than 13 holds one
 * and completes it.
 */
public class FutureTask2<T> {
    public final Object lock = new Object();
    public boolean done;
    public boolean cancelled;
    public T result;
    public Exception error;
    public List<Runnable> continuations = new ArrayList<>();

    /**
     * Runs the callable on the executor; the task ends with its value, its error or, on a
     * CancellationException, cancelled.
     */
    public static <T> FutureTask2<T> call(Callable<T> callable, Executor executor) {
        DispatchHandler source = new DispatchHandler(0, (byte) 0);
        executor.execute(new RunnableTask2(source, callable));
        return (FutureTask2<T>) source.target;
    }

    public static <T> FutureTask2<T> forResult(T value) {
        DispatchHandler source = new DispatchHandler(0, (byte) 0);
        FutureTask2<T> task = (FutureTask2<T>) source.target;
        task.trySetResult(value);
        return task;
    }

    public static <T> FutureTask2<T> forError(Exception error) {
        DispatchHandler source = new DispatchHandler(0, (byte) 0);
        source.setError(error);
        return (FutureTask2<T>) source.target;
    }

    public final boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public final boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public final T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public final Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * The first completion wins; false when the task was already done.
     */
    public final boolean trySetResult(T value) {
        synchronized (lock) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            lock.notifyAll();
            finish();
            return true;
        }
    }

    public final boolean tryCancel() {
        synchronized (lock) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = true;
            lock.notifyAll();
            finish();
            return true;
        }
    }

    /**
     * Runs the continuations added so far, once, under the lock.
     */
    public final void finish() {
        synchronized (lock) {
            for (Runnable continuation : continuations) {
                continuation.run();
            }
            continuations = null;
        }
    }

    /**
     * Runs the continuation on the thread that completes this task, or at once when it is done
     * already; the returned task ends with the continuation's value.
     */
    public final <R> FutureTask2<R> continueWith(Continuation2<T, R> continuation) {
        DispatchHandler source = new DispatchHandler(0, (byte) 0);
        Runnable run = new CallableTask(source, continuation, this);
        boolean isDone;
        synchronized (lock) {
            isDone = done;
            if (!isDone) {
                continuations.add(run);
            }
        }
        if (isDone) {
            run.run();
        }
        return (FutureTask2<R>) source.target;
    }
}
