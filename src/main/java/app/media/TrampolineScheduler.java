/*
 * Runs tasks on the caller's thread instead of a pool. Direct scheduling runs a task at once, or
 * first sleeps the caller for the delay. A worker orders tasks in a priority queue by due time,
 * then by submission sequence. The enqueue call that finds the worker idle drains the queue, and
 * delayed tasks are wrapped so the draining thread sleeps until they are due.
 */
package app.media;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    public static final class TrampolineWorker extends Scheduler.Worker {

        public final PriorityBlockingQueue<TimedRunnable> queue;

        /**
         * Count of enqueue calls not yet absorbed by the drain loop; a nonzero value means some
         * thread is draining.
         */
        public final AtomicInteger wip;

        /**
         * Increasing sequence numbers break ties between tasks due in the same millisecond,
         * preserving submission order.
         */
        public final AtomicInteger counter;

        public volatile boolean disposed;

        public TrampolineWorker() {
            this.queue = new PriorityBlockingQueue<TimedRunnable>();
            this.wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }

        @Override
        public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            // Example: at clock 1000 with a 2-second delay the task is due at 3000 and sorts after
            // a task due at 1500.
            long execTime = TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        @Override
        public void scheduleNow(Runnable run) {
            long execTime = TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);

            enqueue(run, execTime);
        }

        // Queues the task; the first caller drains the queue on its own thread until nothing is left.
        public Disposable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return EmptyDisposable3.INSTANCE;
            }
            TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());

            queue.add(timedRunnable);

            // Only the call that moves wip from 0 drains. Reentrant or concurrent calls just add
            // their task and increment, and the drainer's addAndGet(-missed) picks up those
            // increments and keeps looping until the count reaches zero.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {
                    if (disposed) {
                        // Disposal empties the queue, so the remaining tasks never run.
                        queue.clear();
                        return EmptyDisposable3.INSTANCE;
                    }
                    TimedRunnable tr = queue.poll();
                    if (tr == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable3.INSTANCE;
                        }
                    } else if (!tr.disposed) {
                        tr.task.run();
                    }
                }
            }

            // Reached only when another drain is running; the returned handle can still mark the
            // queued task cancelled and remove it.
            return new RunnableDisposable(new QueueRemover(timedRunnable));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class QueueRemover implements Runnable {

            public final TimedRunnable timed;

            public QueueRemover(TimedRunnable timed) {
                this.timed = timed;
            }

            @Override
            public void run() {
                timed.disposed = true;
                queue.remove(timed);
            }
        }
    }

    public final static class SleepingRunnable implements Runnable {

        public final Runnable task;

        public final TrampolineWorker worker;

        public final long execTime;

        public SleepingRunnable(Runnable task, TrampolineWorker worker, long execTime) {
            this.task = task;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Disposal is checked both before and after sleeping, so disposing during the wait
            // still stops the task.
            if (worker.disposed) {
                return;
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            long now = unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            long delay = execTime;
            if (delay > now) {
                try {
                    // Sleeping blocks the draining thread, so every task behind this one waits
                    // too.
                    Thread.sleep(delay - now);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and reports the interruption; the task is
                    // dropped.
                    Thread.currentThread().interrupt();
                    RxPlugins.reportUnhandledError(ex);
                    return;
                }
            }
            if (!worker.disposed) {
                task.run();
            }
        }
    }

    public final static class TimedRunnable implements Comparable<TimedRunnable> {

        public final Runnable task;

        public final long time;

        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable task, Long time, int sequence) {
            this.task = task;
            this.time = time;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            int result;

            long timeA = this.time;
            long timeB = o.time;
            // Sorts by due time, and equal times fall back to sequence: two tasks due at 3000 with
            // sequences 4 and 5 run 4 first.
            result = (timeA < timeB) ? -1 : ((timeA > timeB) ? 1 : 0);

            if (result == 0) {
                int valueA = this.sequence;
                int valueB = o.sequence;
                result = (valueA < valueB) ? -1 : ((valueA > valueB) ? 1 : 0);
            }
            return result;
        }
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        Checks.requireNonNull(run, "run is null");
        // The task runs synchronously on the caller, so the returned handle has nothing left to
        // cancel.
        run.run();
        return EmptyDisposable3.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; an interrupt skips the task, restores
            // the flag and reports it.
            unit.sleep(delay);
            Checks.requireNonNull(run, "run is null");
            run.run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxPlugins.reportUnhandledError(ex);
        }

        return EmptyDisposable3.INSTANCE;
    }
}
