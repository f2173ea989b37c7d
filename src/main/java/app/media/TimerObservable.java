package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.media.ch1;
import app.media.fb1;
import app.media.fy;
import app.media.g02;
import app.media.iy;

/**
 * Emits a 0L after the initial delay and ends.
 */
public final class TimerObservable extends fb1<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final g02 scheduler;

    public TimerObservable(long delay, TimeUnit unit, g02 scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(ch1<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // onSubscribe comes before scheduling, so downstream can dispose before the task exists.
        // setResource then links the scheduled task.
        observer.onSubscribe(disposable);
        fy cancel = scheduler.schedule(disposable, delay, unit);
        disposable.setResource(cancel);
    }

    public static final class TimerDisposable extends AtomicReference<fy>
            implements fy, Runnable {
        private static final long serialVersionUID = -2809475196591179431L;

        final ch1<? super Long> downstream;

        public TimerDisposable(ch1<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            iy.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == iy.DISPOSED;
        }

        @Override
        public void run() {
            // Once disposed, nothing is emitted, not even completion.
            if (!isDisposed()) {
                downstream.onNext(0L);
                // The scheduled task's handle is swapped out before completing, so a later
                // dispose() no longer reaches it.
                lazySet(EmptyDisposable3.INSTANCE);
                downstream.onComplete();
            }
        }

        public void setResource(fy resource) {
            iy.trySet(this, resource);
        }
    }
}
