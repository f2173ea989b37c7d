/*
 * Each subscriber gets a TimerDisposable that is both the scheduled task and the subscriber's
 * cancel handle, with the scheduler's own handle kept in its AtomicReference slot.
 */
package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.media.Subscriber;
import app.media.Observable;
import app.media.Disposable;
import app.media.Scheduler;
import app.media.DisposableHelper;

/**
 * Emits a 0L after the initial delay and ends.
 */
public final class TimerObservable extends Observable<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Subscriber<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // The subscriber receives its handle before the task is scheduled, so it can cancel even
        // before scheduleDirect returns; the scheduler's handle is stored afterwards.
        observer.onSubscribe(disposable);
        Disposable cancel = scheduler.scheduleDirect(disposable, delay, unit);
        disposable.setResource(cancel);
    }

    /**
     * The AtomicReference slot holds the scheduled task's Disposable, and dispose and isDisposed
     * work on that slot through DisposableHelper.
     */
    public static final class TimerDisposable extends AtomicReference<Disposable>
            implements Disposable, Runnable {
        private static final long serialVersionUID = -2809475196591179431L;

        final Subscriber<? super Long> downstream;

        public TimerDisposable(Subscriber<? super Long> downstream) {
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
            // Example: a timer disposed before the delay ends finds the DISPOSED marker and emits
            // nothing; otherwise it emits 0L, swaps in EmptyDisposable3.INSTANCE so the finished
            // timer no longer holds the scheduler's handle, and then completes.
            if (!isDisposed()) {
                downstream.onNext(0L);
                lazySet(EmptyDisposable3.INSTANCE);
                downstream.onComplete();
            }
        }

        public void setResource(Disposable resource) {
            DisposableHelper.trySet(this, resource);
        }
    }
}
