/*
 * Emits 0, 1, 2 and so on to one subscriber, after an initial delay and then once per period, on
 * the given scheduler. TimerObserver is both the Runnable the scheduler repeats and the Disposable
 * handed downstream. It holds the scheduled task as its resource, so disposing it ends the ticks.
 */
package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable2 extends Observable<Long> {

    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimerObservable2(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> subscriber) {
        TimerObserver timerObserver = new TimerObserver(subscriber);
        // onSubscribe comes before scheduling, so downstream holds the disposable before the first
        // tick.
        subscriber.onSubscribe(timerObserver);

        Scheduler sc = scheduler;
        // For a trampoline scheduler a dedicated worker runs the task, and the worker itself
        // becomes the resource disposed with the observer.
        if (sc instanceof TrampolineScheduler) {
            Scheduler.Worker worker = new TrampolineScheduler.TrampolineWorker();

            timerObserver.setResource(worker);
            worker.schedulePeriodically(timerObserver, initialDelay, period, unit);
        } else {
            timerObserver.setResource(sc.schedulePeriodically(timerObserver, initialDelay, period, unit));
        }
    }

    public static final class TimerObserver extends AtomicReference<Disposable> implements Disposable, Runnable {

        private static final long serialVersionUID = 346773832286157679L;

        final Subscriber<? super Long> downstream;

        /**
         * Advanced only in run, so the first value emitted is 0.
         */
        long count;

        public TimerObserver(Subscriber<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void run() {
            // Ticks that arrive after dispose are dropped.
            if (get() != DisposableHelper.DISPOSED) {
                downstream.onNext(count++);
            }
        }

        public void setResource(Disposable resource) {
            DisposableHelper.setOnce(this, resource);
        }
    }
}
