package app.media;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a Handler's thread, the main thread for the shared instance; a task handed over on
 * that thread runs at once. It is never shut down, and repeating tasks are not supported.
 */
public final class SchedulerFactory extends AbstractExecutorService implements ScheduledExecutorService {
    public static SchedulerFactory instance;
    public final Handler handler;

    public SchedulerFactory(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            command.run();
        } else {
            handler.post(command);
        }
    }

    @Override
    public final ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return schedule(Executors.callable(command), delay, unit);
    }

    @Override
    public final <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        ScheduledTask<V> task = new ScheduledTask<>(handler, callable);
        handler.postDelayed(task, unit.toMillis(delay));
        return task;
    }

    @Override
    public final ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isShutdown() {
        return false;
    }

    @Override
    public final boolean isTerminated() {
        return false;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    /**
     * A task waiting on the handler; cancelling it also takes it off the handler.
     */
    public static final class ScheduledTask<V> extends FutureTask<V> implements ScheduledFuture<V> {
        public final Handler handler;

        public ScheduledTask(Handler handler, Callable<V> callable) {
            super(callable);
            this.handler = handler;
        }

        @Override
        public final boolean cancel(boolean mayInterruptIfRunning) {
            handler.removeCallbacks(this);
            return super.cancel(mayInterruptIfRunning);
        }

        @Override
        public final long getDelay(TimeUnit unit) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final int compareTo(Delayed other) {
            throw new UnsupportedOperationException();
        }
    }
}
