/*
 * Passes an upstream sequence to a downstream that may request slowly, keeping only the newest
 * item that has not been requested and dropping older ones. Upstream is requested without bound,
 * each onNext overwrites `current`, and drain emits while requests remain. The inherited
 * AtomicInteger counts pending drain work, so one thread emits at a time. Errors go out at once,
 * while completion waits until the held item has been delivered.
 */
package app.media;

import io.reactivex.internal.util.BackpressureHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class LastValueFlowable<T> extends MappedResult<T, T> {

    public LastValueFlowable(SourceObservable source) {
        super(source);
    }

    @Override
    public final void subscribeActual(EventObserver<? super T> s) {
        source.subscribe(new LastValueSubscriber<T>(s));
    }

    /**
     * The AtomicInteger value is the drain work counter: 0 means idle, and each extra signal adds
     * one missed pass.
     */
    public static final class LastValueSubscriber<T> extends AtomicInteger implements TypedSource<T>, SubscriptionControl {

        private static final long serialVersionUID = 163080509307634843L;

        final EventObserver<? super T> downstream;

        SubscriptionControl upstream;

        Throwable error;

        final AtomicLong requested;

        final AtomicReference<T> current;

        volatile boolean done;

        volatile boolean cancelled;

        public LastValueSubscriber(EventObserver<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.current = new AtomicReference<>();
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                upstream.cancel();
                // If no drain is running, the held item is cleared here. The counter then stays
                // above zero, so every later drain returns at once. A running drain instead sees
                // `cancelled` and clears the item itself.
                if (getAndIncrement() == 0) {
                    current.lazySet(null);
                }
            }
        }

        /**
         * Cancellation comes first. An error is delivered even if an item is still held, and that
         * item is dropped. Completion is sent only once nothing is held.
         */
        public boolean checkTerminated(boolean d, boolean empty, EventObserver<?> a, AtomicReference<T> current) {
            if (cancelled) {
                current.lazySet(null);
                return true;
            }
            if (d) {
                Throwable e = error;
                if (e != null) {
                    current.lazySet(null);
                    a.onError(e);
                    return true;
                } else if (empty) {
                    a.onComplete();
                    return true;
                }
            }

            return false;
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final EventObserver<? super T> a = downstream;
            final AtomicLong r = requested;
            final AtomicReference<T> current = this.current;

            for (; ; ) {

                long e = 0L;

                while (e != r.get()) {
                    boolean d = done;

                    // `done` is read before the item is taken, so an item stored before completion
                    // is still emitted ahead of onComplete.
                    T v = current.getAndSet(null);

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a, current)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // With requests used up, termination is still checked, so onComplete or onError
                // goes out without waiting for a new request.
                if (e == r.get()) {
                    boolean d = done;
                    boolean empty = current.get() == null;
                    if (checkTerminated(d, empty, a, current)) {
                        return;
                    }
                }

                if (e != 0) {
                    BackpressureHelper.produced(r, e);
                }

                // Replays passes signalled during the drain. For example, with the counter at 3,
                // addAndGet(-1) gives 2 and the loop runs again, then addAndGet(-2) gives 0 and
                // the drain exits.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onNext(T t) {
            // With no outstanding request, onNext(A) then onNext(B) leaves only B. A later
            // request(1) emits B.
            current.lazySet(t);
            drain();
        }

        @Override
        public void onSubscribe(SubscriptionControl s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);

                // Upstream is unbounded because the dropping of older items happens in this
                // subscriber.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                drain();
            }
        }
    }
}
