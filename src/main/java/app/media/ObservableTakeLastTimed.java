/*
 * Keeps only the items that fall within a time window, capped at a count, and replays them
 * downstream only once the source terminates. subscribeActual wraps the downstream in
 * TakeLastTimedObserver and subscribes it to the source held in value. The observer pushes
 * timestamp and value pairs into a queue, trimming stale or excess pairs on each onNext.
 * onComplete and onError both run drain, which emits the still-fresh pairs and then the terminal
 * signal. The AtomicBoolean itself is a one-shot gate that drain and dispose compete for, so only
 * one of them empties the queue.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// Wraps a Subscriber. Emits last emissions received during the last `time`.
// All are emitted at once on completion.
public final class ObservableTakeLastTimed<T> extends ObjectHolder<T, T> {
    /**
     * Long.MAX_VALUE disables the count cap, leaving only the time window.
     */
    public final long count;
    public final long time;
    public final int bufferSize;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public ObservableTakeLastTimed(ObservableSource2<T> source, long count, long time, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(source);
        this.count = count;
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        TakeLastTimedObserver<T> parent = new TakeLastTimedObserver<>(observer, count, time,
                unit, scheduler, bufferSize, delayError);
        ((ObservableSource2) value).subscribe(parent);
    }

    public static final class TakeLastTimedObserver<T>
            extends AtomicBoolean
            implements Subscriber<T>, Disposable {

        private static final long serialVersionUID = -5677354903406201275L;

        final Subscriber<? super T> downstream;
        final long count;
        final long time;
        final TimeUnit unit;
        final Scheduler scheduler;
        final SpscLinkedArrayQueue<Object> queue;
        final boolean delayError;

        Disposable upstream;

        volatile boolean cancelled;

        Throwable error;

        public TakeLastTimedObserver(Subscriber<? super T> actual, long count, long time, TimeUnit unit, Scheduler scheduler,
                             int bufferSize, boolean delayError) {
            this.downstream = actual;
            this.count = count;
            this.time = time;
            this.unit = unit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            SpscLinkedArrayQueue<Object> q = queue;

            long time = scheduler.now(unit);
            long unitTime = this.time;
            long unitCount = this.count;
            boolean unbounded = unitCount == Long.MAX_VALUE;

            // Stores two entries per item, the timestamp first and then the value.
            q.offer(time, t);

            // Remove old stuff
            while (!q.isEmpty()) {
                long ts = (Long) q.peek();
                // The oldest pair counts as fresh when ts > now - time; with time 5 and now 100,
                // ts 96 is kept and ts 95 is dropped. If it is fresh, trimming stops unless the
                // count is exceeded. With count 2, a third pair makes size 6, so 3 > 2 drops the
                // oldest pair, and the remaining 4 slots give 2 and stop.
                if (ts > time - unitTime) {
                    if (unbounded) {
                        return;
                    }
                    int size = q.size();
                    // Each entry takes two slots: timestamp and value
                    if ((size >> 1) <= unitCount) {
                        return;
                    }
                }

                // Two polls remove one whole pair, the timestamp and then its value.
                q.poll();
                q.poll();
            }
        }

        @Override
        public void onError(Throwable e) {
            // The error is stored before drain so the drain loop can see it.
            error = e;
            drain();
        }

        @Override
        public void onComplete() {
            drain();
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                upstream.dispose();

                // When drain has not yet claimed the gate, dispose claims it and clears the queue
                // itself; otherwise the running drain sees cancelled and clears it.
                if (compareAndSet(false, true)) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void drain() {
            // Only the first caller gets past this gate, so drain runs at most once.
            if (!compareAndSet(false, true)) {
                return;
            }

            Subscriber<? super T> a = downstream;
            SpscLinkedArrayQueue<Object> q = queue;
            boolean delayError = this.delayError;
            TimeUnit unit = this.unit;
            Scheduler scheduler = this.scheduler;
            long time = this.time;

            for (;;) {
                if (cancelled) {
                    break;
                }

                // Without delayError, a pending error discards all buffered items and is signalled
                // at once.
                if (!delayError) {
                    Throwable error = this.error;
                    if (error != null) {
                        q.clear();
                        a.onError(error);
                        return;
                    }
                }

                Object ts = q.poll();

                // An empty queue ends the replay with the stored error if there is one, or
                // completion otherwise.
                if (ts == null) {
                    Throwable error = this.error;
                    if (error != null) {
                        a.onError(error);
                    } else {
                        a.onComplete();
                    }
                    return;
                }

                Object v = q.poll();

                // Staleness is checked again against the clock at drain time; with time 5 and now
                // 200, a pair stamped 190 is skipped.
                if ((Long)ts < scheduler.now(unit) - time) {
                    continue;
                }

                a.onNext((T)v);
            }

            // Reached only after a cancellation break, so that the buffered items are dropped.
            q.clear();
        }
    }
}
