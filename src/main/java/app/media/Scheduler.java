/*
 * Runs tasks through workers created by subclasses, either once after a delay or repeatedly at a
 * fixed period. Each scheduleDirect or schedulePeriodically call makes its own worker and returns
 * a handle whose disposal disposes that worker. Periodic runs keep to a grid of start plus count
 * times period. They restart the grid from the current time when the wall clock jumps further than
 * the drift tolerance. Time comes from System.currentTimeMillis, so nanosecond values carry only
 * millisecond precision.
 */
package app.media;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * Read from the rx2.scheduler.drift-tolerance system property in minutes, 15 by default, which
     * is 900,000,000,000 ns.
     */
    public static final long driftToleranceNanos;

    public static long now(TimeUnit unit) {
        return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static abstract class Worker implements Disposable {
        public void scheduleNow(Runnable run) {
            scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit);

        public final Disposable schedulePeriodically(Runnable run, final long initialDelay, final long period, final TimeUnit unit) {
            // The task gets decoratedRun and replaces its content on every run, so disposing the
            // returned handle also cancels the next pending run.
            AtomicDisposable mainTask = new AtomicDisposable();
            final AtomicDisposable decoratedRun = new AtomicDisposable(mainTask);

            Checks.requireNonNull(run, "run is null");

            final long periodInNanoseconds = unit.toNanos(period);
            final long nowNanoseconds = now(TimeUnit.NANOSECONDS);
            final long firstNowNanoseconds = nowNanoseconds + unit.toNanos(initialDelay);

            // The constructor takes the first planned run time as startNanos and the current time
            // as lastRunNanos.
            Disposable first = scheduleDelayed(new PeriodicTask(firstNowNanoseconds, run, nowNanoseconds, decoratedRun, periodInNanoseconds), initialDelay, unit);
            // When the worker hands back EmptyDisposable3.INSTANCE, that instance is returned and
            // the periodic handle is not used.
            if (first == EmptyDisposable3.INSTANCE) {
                return first;
            }
            mainTask.replace(first);

            return decoratedRun;
        }

        public final class PeriodicTask implements Runnable {
            public final Runnable task;
            public final AtomicDisposable resource;
            public final long periodNanos;

            public long lastRunNanos;
            public long startNanos;
            public long executionCount;

            public PeriodicTask(long currentNanos, Runnable run, long periodInNanoseconds, AtomicDisposable decoratedRun, long period) {
                this.task = run;
                this.resource = decoratedRun;
                this.periodNanos = period;
                this.lastRunNanos = periodInNanoseconds;
                this.startNanos = currentNanos;
            }

            @Override
            public final void run() {
                // An exception from the task leaves this method before rescheduling, so the period
                // ends.
                task.run();

                AtomicDisposable d = resource;
                if (d.isDisposed()) {
                    return;
                }
                long period;
                long nextTick;
                long nextNanoseconds = now(TimeUnit.NANOSECONDS);

                // Restart the schedule from now when the clock moved beyond the drift tolerance
                if (nextNanoseconds + driftToleranceNanos < lastRunNanos || nextNanoseconds >= lastRunNanos + periodNanos + driftToleranceNanos) {
                    // Example with a 1 s period: if now reads 100 s when executionCount becomes 3,
                    // the next tick is 101 s. startNanos then becomes 101 - 3 = 98 s, so the
                    // fourth run lands on 98 + 4 = 102 s.
                    nextTick = nextNanoseconds + (period = periodNanos);

                    startNanos = nextTick - (period * (++executionCount));
                    lastRunNanos = nextNanoseconds;
                } else {
                    // Without a jump, ticks stay on the grid however long each run took: a start
                    // of 10 s, a period of 1 s and a count of 5 give 15 s.
                    nextTick = startNanos + (++executionCount * (period = periodNanos));
                    lastRunNanos = nextNanoseconds;
                }

                // The delay counts from the time read after the task ran, so on the grid a slow
                // run shortens the wait rather than shifting later ticks.
                d.replace(scheduleDelayed(this, nextTick - nextNanoseconds, TimeUnit.NANOSECONDS));
            }
        }
    }

    public static final class CancellableRunnable implements Disposable, Runnable {
        public final Runnable task;
        public final Worker worker;

        public volatile boolean disposed;

        public CancellableRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public final void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return disposed;
        }

        /**
         * Skips the task once disposed. A failure is reported, the worker is disposed and the
         * error is rethrown as a runtime exception.
         */
        @Override
        public final void run() {
            if (disposed) {
                return;
            }
            try {
                task.run();
            } catch (Throwable ex) {
                RxPlugins.reportUnhandledError(ex);
                worker.dispose();
                throw TerminationUtils.toRuntimeException(ex);
            }
        }
    }

    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return scheduleDirect(run, 0, TimeUnit.NANOSECONDS);
    }

    /**
     * Each call creates a worker for a single run; the returned handle disposes it.
     */
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Worker w = createWorker();

        Checks.requireNonNull(run, "run is null");

        ScheduledRunnable decoratedRun = new ScheduledRunnable(run, w);

        w.scheduleDelayed(decoratedRun, delay, unit);

        return decoratedRun;
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable delegate;
        public final Worker worker;

        public Thread runner;

        public ScheduledRunnable(Runnable delegate, Worker w) {
            this.delegate = delegate;
            this.worker = w;
        }

        @Override
        public final void run() {
            // The running thread is recorded so that dispose, called below or from inside the
            // task, can tell it runs on that thread.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                // Disposes the worker after every run, whether the delegate returned or threw.
                dispose();
                runner = null;
            }
        }

        @Override
        public final void dispose() {
            // When called from the thread running this task on an ScheduledWorker, only the
            // executor is shut down directly. The disposed check keeps that to a single shutdown.
            if (runner == Thread.currentThread() && worker instanceof ScheduledWorker) {
                ScheduledWorker executorWorker = (ScheduledWorker) worker;
                if (!executorWorker.disposed) {
                    executorWorker.disposed = true;
                    executorWorker.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public final boolean isDisposed() {
            return worker.isDisposed();
        }
    }

    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Worker w = createWorker();

        Checks.requireNonNull(run, "run is null");

        CancellableRunnable decoratedRun = new CancellableRunnable(run, w);

        Disposable delayed = w.schedulePeriodically(decoratedRun, initialDelay, period, unit);
        // Same rule as the worker method: that instance is returned in place of decoratedRun.
        if (delayed == EmptyDisposable3.INSTANCE) {
            return delayed;
        }
        return decoratedRun;
    }

    static {
        driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }
}
