/*
 * A source that emits the Long values start through end, one per period after initialDelay, and
 * then completes. Each subscription gets its own IntervalObserver. The observer is the Runnable
 * that the scheduler runs on each tick and also the Disposable that the subscriber sees. The
 * scheduled task's Disposable is stored inside the observer, so disposing it cancels the periodic
 * schedule.
 */
package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends Observable<Long> {
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final long start;
    public final long end;

    public IntervalObservable(long start, long end, long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void subscribeActual(Subscriber<? super Long> observer) {
        IntervalObserver ob = new IntervalObserver(observer, this.start, this.end);
        // The subscriber receives the observer before anything is scheduled, so it can dispose
        // before the first tick.
        observer.onSubscribe(ob);
        Scheduler scheduler = this.scheduler;
        if (!(scheduler instanceof TrampolineScheduler)) {
            ob.setResource(scheduler.schedulePeriodically(ob, this.initialDelay, this.period, this.unit));
        } else {
            ((TrampolineScheduler) scheduler).getClass();
            // For a trampoline scheduler, a worker is created and stored as the resource before
            // scheduling. This way, a disposal from inside run reaches the worker even when ticks
            // run during the schedulePeriodically call.
            Scheduler.Worker periodicWorker = new TrampolineScheduler.TrampolineWorker();
            ob.setResource(periodicWorker);
            periodicWorker.schedulePeriodically(ob, this.initialDelay, this.period, this.unit);
        }
    }


    /**
     * The AtomicReference slot holds the schedule's Disposable, or DisposableHelper.DISPOSED once
     * disposed; count is the next value to emit.
     */
    public static final class IntervalObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
        private static final long serialVersionUID = 1891866368734007884L;
        final Subscriber<? super Long> downstream;
        long count;
        final long end;

        public IntervalObserver(Subscriber<? super Long> downstream, long count, long end) {
            super();
            this.downstream = downstream;
            this.count = count;
            this.end = end;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return this.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void run() {
            // Ticks that arrive after disposal emit nothing.
            if (isDisposed()) {
                return;
            }
            long count = this.count;
            this.downstream.onNext(count);
            // Emits start..end inclusive, then completes
            if (count == this.end) {
                // Disposing before onComplete cancels the schedule, so no later tick emits. For
                // example, with start 3 and end 5 the emitted values are 3, 4 and 5.
                DisposableHelper.dispose(this);
                this.downstream.onComplete();
                return;
            }
            this.count = count + 1L;
        }

        public void setResource(Disposable arg) {
            // setOnce stores the resource only into an empty slot.
            DisposableHelper.setOnce(this, arg);
        }
    }
}
