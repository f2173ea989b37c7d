/*
 * Worker backed by its own single-thread scheduled executor: tasks are wrapped in WorkerRunnable,
 * optionally tracked by a parent container, and submitted at once or after a delay. Disposing
 * shuts the executor down with shutdownNow. After that, scheduleDelayed returns the shared empty
 * disposable without running anything.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker {
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public ScheduledWorker(ThreadFactory factory) {
        boolean purgeEnabled = ExecutorPurger.purgeEnabled;
        this.executor = Executors.newScheduledThreadPool(1, factory);
        // When purging is on, a ScheduledThreadPoolExecutor is recorded in
        // ExecutorPurger.executors; other executor types are not recorded.
        if (ExecutorPurger.purgeEnabled) {
            ScheduledExecutorService service = this.executor;
            if (service instanceof ScheduledThreadPoolExecutor) {
                ScheduledThreadPoolExecutor exec = (ScheduledThreadPoolExecutor) service;
                ExecutorPurger.executors.put(exec, service);
            }
        }
    }

    @Override // app.media.Scheduler.Worker
    public final Disposable scheduleDelayed(Runnable command, long delay, TimeUnit unit) {
        if (this.disposed) {
            return EmptyDisposable3.INSTANCE;
        }
        return scheduleActual(command, delay, unit, null);
    }

    @Override // app.media.Scheduler.Worker
    public final void scheduleNow(Runnable command) {
        // A zero delay takes the submit branch in scheduleActual, so the null unit is never read.
        scheduleDelayed(command, 0, null);
    }

    public final WorkerRunnable scheduleActual(Runnable runnable, long delay, TimeUnit unit, DisposableContainer parent) {
        Checks.requireNonNull(runnable, "run is null");
        WorkerRunnable wartner = new WorkerRunnable(runnable, parent);
        // If the parent refuses the add, the task is returned without being submitted.
        if (parent == null || parent.add(wartner)) {
            ScheduledExecutorService executor = this.executor;
            try {
                Future<?> ft = delay <= 0 ? executor.submit((Callable) wartner) : executor.schedule((Callable) wartner, delay, unit);
                wartner.setFuture(ft);
            } catch (RejectedExecutionException ex) {
                if (parent != null) {
                    parent.delete(wartner);
                }
                RxPlugins.reportUnhandledError(ex);
            }
        }
        return wartner;
    }

    @Override
    public final void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.executor.shutdownNow();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }
}
