/*
 * Operator that holds each item from its source until at least `time` in `unit` has passed on the
 * scheduler's clock, then emits the items in order. The items are queued together with their
 * arrival time. The drain loop, serialised by an AtomicInteger counter, sends every item that is
 * old enough, then delivers the terminal signal based on delayError. drain runs only when a signal
 * arrives, so an item that is held goes out on a later signal, not on a timer.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableTimedDelay<T> extends ObjectHolder<T, T> {
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final int bufferSize;
    public final boolean delayError;

    public final long time;

    public ObservableTimedDelay(final ObservableSource2<T> source, final long time, final TimeUnit unit, final Scheduler scheduler,
                                final int bufferSize, final boolean delayError) {
        super(source);
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super T> observer) {
        ((ObservableSource2<T>) this.value).subscribe(new TimedDelayObserver<>(observer, this.time, this.unit, this.scheduler, this.bufferSize, this.delayError));
    }

    /**
     * The inherited integer is the work-in-progress counter. Only the caller that raises it from 0
     * runs the drain loop, and the other callers just add to it.
     */
    public static final class TimedDelayObserver<T> extends AtomicInteger implements Subscriber<T>, Disposable {
        private static final long serialVersionUID = -5677354903406201275L;
        final Subscriber<? super T> downstream;
        final long time;
        final TimeUnit unit;
        final Scheduler scheduler;
        /**
         * Entries come in pairs: a Long timestamp from scheduler.now, then the value.
         */
        final SpscLinkedArrayQueue<Object> queue;
        final boolean delayError;

        Disposable upstream;

        /**
         * Written before the volatile done flag is set, so a drain that reads done as true also
         * sees the error.
         */
        Throwable error;

        volatile boolean done;
        volatile boolean cancelled;

        public TimedDelayObserver(final Subscriber<? super T> actual, final long time, final TimeUnit unit,
                                  final Scheduler scheduler, final int bufferSize, final boolean delayError) {
            this.downstream = actual;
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
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // The pair is offered in one call so the timestamp and the value stay next to each
            // other in the queue.
            this.queue.offer(this.scheduler.now(this.unit), t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            this.error = t;
            this.done = true;
            drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            drain();
        }

        @Override
        public void dispose() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.dispose();
                // The queue is cleared here only when no drain is running. Otherwise the running
                // drain sees cancelled and clears it.
                if (getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            final Subscriber<? super T> actual = this.downstream;
            final SpscLinkedArrayQueue<Object> q = this.queue;
            final boolean delayError = this.delayError;
            final TimeUnit unit = this.unit;
            final Scheduler scheduler = this.scheduler;
            final long timeShift = this.time;

            // Counts wake-ups that this pass has not handled yet. Subtracting it at the end tells
            // whether more signals came in during the pass.
            int missed = 1;
            for (; ; ) {

                for (; ; ) {
                    if (this.cancelled) {
                        this.queue.clear();
                        return;
                    }

                    boolean d = this.done;
                    Long ts = (Long) q.peek();

                    boolean empty = ts == null;

                    long now = scheduler.now(unit);
                    // A head that is not old enough counts as empty. With a 100 ms delay, a
                    // timestamp of 950 at now 1000 is above 900, so it stays queued.
                    if (!empty && ts > now - timeShift) {
                        empty = true;
                    }

                    if (d) {
                        // With delayError the terminal signal is sent only once the loop finds
                        // nothing it can emit, and here that includes a head that is not yet due.
                        if (delayError) {
                            if (empty) {
                                Throwable e = this.error;
                                if (e != null) {
                                    actual.onError(e);
                                } else {
                                    actual.onComplete();
                                }
                                return;
                            }
                        } else {
                            // Without delayError an error skips the remaining items and goes out
                            // at once, while completion still waits for an empty queue.
                            Throwable e = this.error;
                            if (e != null) {
                                q.clear();
                                actual.onError(e);
                                return;
                            } else if (empty) {
                                actual.onComplete();
                                return;
                            }
                        }
                    }

                    if (empty) {
                        break;
                    }

                    // The queue holds a timestamp followed by the value
                    q.poll();
                    Object value = q.poll();
                    actual.onNext((T) value);
                }

                // If more signals arrived during this pass, missed is non-zero and the outer loop
                // runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }
    }
}
