/*
 * Passes items downstream only while the downstream has outstanding requests and hands the rest to
 * a drop callback. The subscriber asks upstream for unbounded items, keeps downstream demand in
 * its own AtomicLong value, and subtracts one for each item it delivers. The operator is its own
 * drop callback, and its accept does nothing, so surplus items are discarded.
 */
package app.media;

import io.reactivex.internal.util.BackpressureHelper;

import java.util.concurrent.atomic.AtomicLong;

public final class DropOnBackpressure<T> extends MappedResult<T, T> implements Callback3<T> {
    public final DropOnBackpressure selfRef = this;

    public DropOnBackpressure(SourceObservable<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(EventObserver<? super T> downstream) {
        this.source.subscribe(new DropSubscriber<>(downstream, this.selfRef));
    }

    @Override
    public final void accept(T t) {

    }

    public static final class DropSubscriber<T> extends AtomicLong implements TypedSource<T>, SubscriptionControl {
        private static final long serialVersionUID = -6246093802440953054L;
        final EventObserver<? super T> downstream;
        final Callback3<? super T> onDrop;
        SubscriptionControl upstream;
        boolean done;

        public DropSubscriber(EventObserver<? super T> downstream, Callback3<? super T> onDrop) {
            this.downstream = downstream;
            this.onDrop = onDrop;
        }

        @Override
        public void onSubscribe(SubscriptionControl s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Requesting Long.MAX_VALUE, after the downstream has received this subscription,
                // means upstream never throttles, which is why surplus items have to be dropped
                // here.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                // Example: after request(2), two items pass and the counter is back at 0, so a
                // third item is dropped.
                if (get() != 0) {
                    this.downstream.onNext(t);
                    BackpressureHelper.produced(this, 1L);
                    return;
                }
                // No outstanding demand: hand the item to the drop callback
                try {
                    this.onDrop.accept(t);
                } catch (Throwable ex) {
                    Args.throwIfFatal(ex);
                    cancel();
                    // A failing drop callback cancels upstream and ends the stream with that
                    // error.
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error that arrives after termination goes to the global handler, so the
            // downstream sees at most one terminal event.
            if (this.done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // BackpressureHelper.add caps the running total at Long.MAX_VALUE instead of
                // overflowing.
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
