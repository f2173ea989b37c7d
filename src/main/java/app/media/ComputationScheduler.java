/*
 * Runs tasks on a fixed pool of single-executor workers sized from the processor count, handing
 * workers out round-robin. poolRef holds the current pool. createWorker wraps the next pool worker
 * in a PooledWorker that tracks its tasks, so disposing it cancels them together. scheduleDirect
 * and schedulePeriodically submit straight to the next worker's executor. Static setup reads two
 * system properties and builds the thread factory and a disposed fallback worker, and the
 * constructor swaps the empty placeholder pool for a full one.
 */
package app.media;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ComputationScheduler extends Scheduler {
    /**
     * This is the rx2.computation-threads property when it lies in 1..availableProcessors,
     * otherwise the processor count. With 8 processors, 12 or 0 gives 8 and 3 gives 3.
     */
    public static final int threadCount;
    /**
     * Disposed during class setup and returned by nextWorker for a pool with no workers, so tasks
     * sent there reach a shut-down worker.
     */
    public static final ThreadWorker shutdownPool;
    public static final NamedThreadFactory threadFactory;
    /**
     * Zero-worker placeholder that poolRef holds until the constructor installs a real pool.
     */
    public static final WorkerPool sharedPool;
    public final AtomicReference<WorkerPool> poolRef;

    public static final class ThreadWorker extends ScheduledWorker {
        public ThreadWorker(ThreadFactory threadFactory) {
            super(threadFactory);
        }
    }

    public static final class WorkerPool {
        public long nextIndex;
        public final ThreadWorker[] workers;
        public final int size;

        public WorkerPool(int size, ThreadFactory threadFactory) {
            this.size = size;
            this.workers = new ThreadWorker[size];
            for (int i = 0; i < size; i++) {
                this.workers[i] = new ThreadWorker(threadFactory);
            }
        }

        // Hands out the workers round-robin; an empty pool yields the shut-down worker.
        public final ThreadWorker nextWorker() {
            int size = this.size;
            if (size == 0) {
                return ComputationScheduler.shutdownPool;
            }
            // The counter keeps growing and the modulo maps it to a slot. For example, size 4 and
            // nextIndex 5 picks slot 1 and leaves nextIndex at 6.
            int index = (int) (this.nextIndex++ % ((long) size));
            return this.workers[index];
        }
    }

    public static final class PooledWorker extends Worker {
        /**
         * Set once by dispose. After that, schedule calls are ignored or answered with the empty
         * disposable instead of reaching the pool worker.
         */
        public volatile boolean disposed;
        public final ThreadWorker poolWorker;
        public final CompositeDisposable2 serial;
        public final CompositeDisposable2 timed;
        /**
         * Parent of serial and timed, so one dispose cancels both immediate and delayed tasks.
         */
        public final CompositeDisposable2 both;

        public PooledWorker(ThreadWorker threadWorker) {
            this.poolWorker = threadWorker;
            this.serial = new CompositeDisposable2();
            this.timed = new CompositeDisposable2();
            this.both = new CompositeDisposable2();
            this.both.add(this.serial);
            this.both.add(this.timed);
        }

        @Override
        public final Disposable scheduleDelayed(Runnable runnable, long j, TimeUnit timeUnit) {
            if (this.disposed) {
                return EmptyDisposable3.INSTANCE;
            }
            return this.poolWorker.scheduleActual(runnable, j, timeUnit, this.timed);
        }

        @Override
        public final void scheduleNow(Runnable runnable) {
            if (this.disposed) {
                return;
            }
            this.poolWorker.scheduleActual(runnable, 0L, TimeUnit.MILLISECONDS, this.serial);
        }

        @Override
        public final void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.both.dispose();
            }
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        int intValue = Integer.getInteger("rx2.computation-threads", 0).intValue();
        if (intValue <= 0 || intValue > availableProcessors) {
            intValue = availableProcessors;
        }
        threadCount = intValue;
        shutdownPool = new ThreadWorker(new NamedThreadFactory("RxComputationShutdown"));
        shutdownPool.dispose();
        // Thread priority comes from rx2.computation-priority, defaulting to 5 and clamped to
        // 1..10, so 15 becomes 10 and 0 becomes 1.
        intValue = Math.max(1, Math.min(10, Integer.getInteger("rx2.computation-priority", 5).intValue()));
        threadFactory = new NamedThreadFactory("RxComputationThreadPool", intValue, true);
        sharedPool = new WorkerPool(0, threadFactory);
        for (ThreadWorker shutdown : sharedPool.workers) {
            shutdown.dispose();
        }
    }

    public ComputationScheduler() {
        AtomicReference atomicReference;
        WorkerPool workerPool = sharedPool;
        this.poolRef = new AtomicReference(workerPool);
        WorkerPool workerPool2 = new WorkerPool(threadCount, threadFactory);
        // The new pool is installed only while the placeholder is still current. If poolRef
        // already holds something else, the freshly built workers are disposed instead of used.
        do {
            atomicReference = this.poolRef;
            if (!atomicReference.compareAndSet(workerPool, workerPool2)) {
            } else {
                return;
            }
        } while (atomicReference.get() == workerPool);
        for (ThreadWorker shutdown : workerPool2.workers) {
            shutdown.dispose();
        }
    }

    @Override
    public final Worker createWorker() {
        // Each call takes the next pool worker round-robin, so several PooledWorkers can share one
        // executor.
        return new PooledWorker(this.poolRef.get().nextWorker());
    }

    @Override
    public final Disposable scheduleDirect(Runnable runnable, long j, TimeUnit timeUnit) {
        ThreadWorker nextWorker = this.poolRef.get().nextWorker();
        // Dereferences the worker so a null result fails here, before the task is built.
        nextWorker.getClass();
        Checks.requireNonNull(runnable, "run is null");
        RunnableTask runnableTask = new RunnableTask(runnable);
        Disposable disposable2 = runnableTask;
        try {
            // A delay of zero or less submits the task at once, and a positive delay schedules it.
            // A rejected submission is reported and answered with the empty disposable rather than
            // thrown.
            runnableTask.setFuture(j <= 0 ? nextWorker.executor.submit(runnableTask) : nextWorker.executor.schedule(runnableTask, j, timeUnit));
        } catch (RejectedExecutionException e) {
            RxPlugins.reportUnhandledError(e);
            disposable2 = EmptyDisposable3.INSTANCE;
        }
        return disposable2;
    }

    @Override
    public final Disposable schedulePeriodically(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        CancellableTask cancellableTask;
        Disposable disposable;
        ThreadWorker nextWorker = this.poolRef.get().nextWorker();
        nextWorker.getClass();
        Checks.requireNonNull(runnable, "run is null");
        // A period of zero or less runs the task once, after initialDelay when that is positive,
        // through a cancellable wrapper. A positive period uses fixed-rate scheduling instead.
        if (period <= 0) {
            ScheduledExecutorService scheduledExecutorService = nextWorker.executor;
            cancellableTask = new CancellableTask(runnable, scheduledExecutorService);
            Disposable cancellableTask2 = cancellableTask;
            try {
                cancellableTask.replaceFuture(initialDelay <= 0 ? scheduledExecutorService.submit(cancellableTask) : scheduledExecutorService.schedule(cancellableTask, initialDelay, timeUnit));
                disposable = cancellableTask2;
            } catch (RejectedExecutionException e) {
                RxPlugins.reportUnhandledError(e);
                disposable = EmptyDisposable3.INSTANCE;
            }
        } else {
            PeriodicRunnable periodicRunnable = new PeriodicRunnable(runnable);
            try {
                periodicRunnable.setFuture(nextWorker.executor.scheduleAtFixedRate(periodicRunnable, initialDelay, period, timeUnit));
                disposable = periodicRunnable;
            } catch (RejectedExecutionException e2) {
                RxPlugins.reportUnhandledError(e2);
                disposable = EmptyDisposable3.INSTANCE;
            }
        }
        return disposable;
    }
}
