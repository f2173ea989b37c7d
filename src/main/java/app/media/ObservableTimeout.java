/*
 * Applies a per-item timeout to an upstream source. Each subscriber gets an observer that
 * schedules a timer on a scheduler worker and restarts it after every item. An AtomicLong index
 * numbers the timers: each item advances it, so only the timer for the current index can act, and
 * Long.MAX_VALUE marks the terminated state shared by completion, error and timeout. Without a
 * fallback, a timeout ends the stream with a TimeoutException. With a fallback, the upstream is
 * disposed and the fallback's items flow to the same downstream.
 */
package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableTimeout<T> extends ObjectHolder<T, T> {
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final ObservableSource2<? extends T> fallback;

    public ObservableTimeout(Observable<T> source, long timeout, TimeUnit unit, Scheduler scheduler, ObservableSource2<? extends T> fallback) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        if (fallback == null) {
            TimeoutObserver parent = new TimeoutObserver(observer, timeout, unit, scheduler.createWorker());
            // The downstream gets its Disposable first. Timer 0 starts before the upstream is
            // subscribed, so the wait for the very first item is bounded too.
            observer.onSubscribe(parent);
            parent.startTimeout(0);
            ((ObservableSource2) value).subscribe(parent);
        } else {
            TimeoutFallbackObserver parent = new TimeoutFallbackObserver(observer, timeout, unit, scheduler.createWorker(), fallback);
            observer.onSubscribe(parent);
            parent.startTimeout(0);
            ((ObservableSource2) value).subscribe(parent);
        }
    }

    public interface TimeoutListener {
        void onTimeout(long index);
    }

    /**
     * Extends AtomicReference<Disposable> so that it can itself be the slot that
     * ForwardingObserver fills with the fallback's subscription; dispose clears both this slot and
     * upstream.
     */
    public static final class TimeoutFallbackObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, Disposable, TimeoutListener {

        private static final long serialVersionUID = 3764492702657003550L;
        final Subscriber<? super T> downstream;
        final long timeout;
        final TimeUnit unit;
        final Scheduler.Worker worker;
        final AtomicDisposable task;
        final AtomicLong index;
        final AtomicReference<Disposable> upstream;

        /**
         * Not final because onTimeout takes the fallback and nulls it, so it is handed off once.
         */
        ObservableSource2<? extends T> fallback;

        public TimeoutFallbackObserver(Subscriber<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker, ObservableSource2<? extends T> fallback) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.fallback = fallback;
            this.task = new AtomicDisposable();
            this.index = new AtomicLong();
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Checks only the fallback slot held in this reference, not upstream.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            // getAndSet to MAX_VALUE lets only the first terminal event through; a completion
            // after a timeout or error is dropped.
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();
                downstream.onComplete();
                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();
                downstream.onError(error);
                worker.dispose();
            } else {
                // An error after termination cannot reach downstream again, so it goes to the
                // global handler instead.
                RxPlugins.reportUnhandledError(error);
            }
        }

        @Override
        public void onNext(T value) {
            long idx = index.get();
            if (idx != Long.MAX_VALUE) {
                long nextIndex = idx + 1;
                // The compareAndSet advances the index only if no timeout or terminal event won in
                // between. For example, idx 3 becomes 4, so timer 3, if it fires later, fails
                // compareAndSet(3, MAX_VALUE) and does nothing.
                if (index.compareAndSet(idx, nextIndex)) {
                    Disposable d = task.get();
                    // The current timer is cancelled before emitting. The next one is scheduled
                    // only after downstream has handled the item, so time spent in onNext does not
                    // count toward the timeout.
                    d.dispose();
                    downstream.onNext(value);
                    startTimeout(nextIndex);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Accepts only the first upstream Disposable.
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onTimeout(long idx) {
            // Succeeds only if no item or terminal event has moved index past idx since this timer
            // was scheduled.
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                ObservableSource2<? extends T> f = fallback;
                fallback = null;

                // Passing this as the upstream slot puts the fallback's Disposable in this
                // reference, where dispose() reaches it.
                f.subscribe(new ForwardingObserver<T>(downstream, this));

                worker.dispose();
            }
        }

        public void startTimeout(long nextIndex) {
            // The task carries nextIndex so that onTimeout can tell whether it is still the
            // current timer.
            Disposable d = worker.scheduleDelayed(new TimeoutTask(nextIndex, this), timeout, unit);
            task.replace(d);
        }

    }

    /**
     * Same index scheme, but the index is the AtomicLong this class extends rather than a separate
     * field.
     */
    public static final class TimeoutObserver<T> extends AtomicLong implements Subscriber<T>, Disposable, TimeoutListener {

        private static final long serialVersionUID = 3764492702657003550L;
        final Subscriber<? super T> downstream;
        final long timeout;
        final TimeUnit unit;
        final Scheduler.Worker worker;
        final AtomicDisposable task;
        final AtomicReference<Disposable> upstream;

        public TimeoutObserver(Subscriber<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.task = new AtomicDisposable();
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reflects only the upstream subscription.
            return DisposableHelper.isDisposed(upstream.get());
        }

        @Override
        public void onComplete() {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();
                downstream.onComplete();
                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();
                downstream.onError(error);
                worker.dispose();
            } else {
                RxPlugins.reportUnhandledError(error);
            }
        }

        @Override
        public void onNext(T value) {
            long idx = get();
            if (idx != Long.MAX_VALUE) {
                long nextIndex = idx + 1;
                if (compareAndSet(idx, nextIndex)) {
                    Disposable d = task.get();
                    d.dispose();
                    downstream.onNext(value);
                    startTimeout(nextIndex);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onTimeout(long idx) {
            if (compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);
                // The error message is built from the configured timeout and unit.
                downstream.onError(new TimeoutException(TerminationUtils.timeoutMessage(timeout, unit)));
                worker.dispose();
            }
        }

        public void startTimeout(long nextIndex) {
            Disposable d = worker.scheduleDelayed(new TimeoutTask(nextIndex, this), timeout, unit);
            task.replace(d);
        }

    }

    /**
     * Passes every signal straight to downstream; onSubscribe replaces whatever Disposable the
     * shared upstream slot holds.
     */
    public static final class ForwardingObserver<T> implements Subscriber<T> {

        public final Subscriber<? super T> downstream;

        public final AtomicReference<Disposable> upstream;

        public ForwardingObserver(Subscriber<? super T> downstream, AtomicReference<Disposable> upstream) {
            this.downstream = downstream;
            this.upstream = upstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(upstream, d);
        }

    }

    /**
     * Runnable that reports its own index to the listener when the worker runs it.
     */
    public static final class TimeoutTask implements Runnable {
        public final TimeoutListener listener;
        public final long timeoutIndex;

        public TimeoutTask(long timeoutIndex, TimeoutListener listener) {
            this.timeoutIndex = timeoutIndex;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onTimeout(timeoutIndex);
        }
    }
}
