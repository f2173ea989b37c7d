/*
 * Wraps a source so that each item reaches downstream paired with the time since the previous
 * item, or since subscription for the first item. TimestampObserver records the time at
 * onSubscribe. On every item it measures the gap in the chosen unit and forwards a TimedValue.
 * Errors, completion and disposal pass straight through.
 */
package app.media;

import java.util.concurrent.TimeUnit;

public final class TimedObservable<T> extends ObjectHolder<T, TimedValue<T>> {
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public TimedObservable(ObservableSource2<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public final void subscribeActual(Subscriber<? super TimedValue<T>> subscriber) {
        // The source is kept in the inherited value field and cast back here.
        TimestampObserver<T> timestampObserver = new TimestampObserver<>(subscriber, this.unit, this.scheduler);
        ((ObservableSource2<T>) this.value).subscribe(timestampObserver);
    }

    public final static class TimestampObserver<T> implements Subscriber<T>, Disposable {
        public final Subscriber<? super TimedValue<T>> downstream;
        public final Scheduler scheduler;
        public final TimeUnit unit;
        public Disposable upstream;
        public long lastTime;

        public TimestampObserver(Subscriber<? super TimedValue<T>> downstream, TimeUnit unit, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // When validate accepts d, downstream receives this observer as its handle, so its
            // dispose and isDisposed calls reach upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // getClass() throws NullPointerException for a null scheduler; the time itself
                // comes from the static Scheduler.now.
                this.scheduler.getClass();
                this.lastTime = Scheduler.now(this.unit);
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T value) {
            this.scheduler.getClass();
            long now = Scheduler.now(this.unit);
            // For example, a subscription at 100 ms and items at 150 and 400 ms give gaps of 50
            // and 250.
            long delta = now - this.lastTime;
            this.lastTime = now;
            this.downstream.onNext(new TimedValue<T>(value, delta, this.unit));
        }

        @Override
        public final void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
