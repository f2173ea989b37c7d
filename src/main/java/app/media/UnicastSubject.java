/*
 * Buffers items in a single-producer, single-consumer queue and hands them to exactly one
 * subscriber, which may arrive after the items do. onNext, onError and onComplete either enqueue
 * an item or mark termination, and then call drain. The wip counter serializes drain, so only one
 * thread emits at a time while other threads just bump the counter. The UnicastQueue inner class
 * is the subscription given to the subscriber, and in fused mode it is also the queue that
 * subscriber polls directly.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class UnicastSubject<T> extends AbstractObserver<T> {
    public final AtomicReference<Subscriber<? super T>> downstream;
    public final SpscLinkedArrayQueue<T> queue;
    public final AtomicReference<Runnable> onTerminate;

    /**
     * Fixed at true, so failFast is false in both drain loops, and an error is delivered only
     * after the buffered items have been emitted.
     */
    public final boolean delayError = true;

    /**
     * Set by requestFusion. It switches drain from pushing items to signalling the subscriber to
     * poll them.
     */
    public boolean outputFused = false;

    public volatile boolean done;
    /**
     * Written before the volatile done flag, so a drain that sees done also sees the error.
     */
    public Throwable error;

    public final AtomicBoolean once;
    public final UnicastQueue wip;

    public volatile boolean cancelled;

    public static <T> UnicastSubject<T> create(int capacityHint) {
        return new UnicastSubject<>(capacityHint);
    }

    public UnicastSubject(int capacityHint) {
        Checks.verifyPositive(capacityHint, "capacityHint");
        queue = new SpscLinkedArrayQueue<>(capacityHint);
        onTerminate = new AtomicReference<>();
        downstream = new AtomicReference<>();
        once = new AtomicBoolean();
        wip = new UnicastQueue();
    }

    public UnicastSubject(int capacityHint, Runnable onTerminate) {
        Checks.verifyPositive(capacityHint, "capacityHint");
        queue = new SpscLinkedArrayQueue<>(capacityHint);
        Checks.requireNonNull(onTerminate, "onTerminate");
        this.onTerminate = new AtomicReference<>(onTerminate);
        downstream = new AtomicReference<>();
        once = new AtomicBoolean();
        wip = new UnicastQueue();
    }

    @Override
    public void onNext(T t) {
        Checks.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (done || cancelled) {
            return;
        }

        queue.offer(t);
        drain();
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        // The plain get skips the CAS once a subscriber is taken. With concurrent subscribers,
        // compareAndSet lets only one win, and the rest receive an IllegalStateException.
        if (once.get() || !once.compareAndSet(false, true)) {
            EmptyDisposable3.error(new IllegalStateException("Only a single observer allowed."), observer);
            return;
        }


        // The subscription is handed over before the subscriber is published, so the subscriber
        // has it before any onNext. If it cancels inside onSubscribe, the reference is dropped
        // instead of draining.
        observer.onSubscribe(wip);

        downstream.lazySet(observer);
        if (cancelled) {
            downstream.lazySet(null);
        } else {
            drain();
        }
    }

    public void doTerminate() {
        Runnable r = onTerminate.get();
        // Setting the field to null with compareAndSet makes the callback run at most once, even
        // when dispose and termination race.
        if (r != null && onTerminate.compareAndSet(r, null)) {
            r.run();
        }
    }

    public void drain() {
        // A non-zero previous count means another thread is already draining, and this increment
        // tells that thread to loop again.
        if (wip.getAndIncrement() != 0) {
            return;
        }

        Subscriber<? super T> a = downstream.get();
        int missed = 1;

        // With no subscriber yet, each pass subtracts the missed count and exits at zero. The
        // items stay queued until subscribeActual calls drain.
        for (;;) {
            if (a != null) {

                if (outputFused) {
                    drainFused(a);
                } else {
                    drainRegular(a);
                }
                return;
            }

            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
            a = downstream.get();
        }
    }

    void drainRegular(Subscriber<? super T> a) {
        int missed = 1;

        final SpscLinkedArrayQueue<T> q = queue;
        final boolean failFast = !delayError;
        boolean canBeError = true;

        for (;;) {

            for (;;) {
                if (cancelled) {
                    downstream.lazySet(null);
                    q.clear();
                    return;
                }

                // done is read before polling. If it was true and the poll then finds the queue
                // empty, no item can still be pending, so terminating is safe.
                boolean d = done;
                T v = queue.poll();
                boolean empty = v == null;

                if (d) {
                    if (failFast && canBeError) {
                        Throwable ex = error;
                        if (ex != null) {
                            downstream.lazySet(null);
                            q.clear();
                            a.onError(ex);
                            return;
                        }
                        canBeError = false;
                    }

                    if (empty) {
                        downstream.lazySet(null);
                        Throwable ex = error;
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        return;
                    }
                }

                if (empty) {
                    break;
                }

                a.onNext(v);
            }

            // Subtracts the work already handled. A non-zero result means new signals arrived
            // while emitting, so another pass runs.
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    void drainFused(Subscriber<? super T> a) {
        int missed = 1;

        final SpscLinkedArrayQueue<T> q = queue;
        final boolean failFast = !delayError;

        for (;;) {
            if (cancelled) {
                downstream.lazySet(null);
                q.clear();
                return;
            }

            boolean d = done;

            if (failFast && d) {
                Throwable ex = error;
                if (ex != null) {
                    downstream.lazySet(null);
                    q.clear();
                    a.onError(ex);
                    return;
                }
            }

            // In fused mode the null only signals that items are ready. The subscriber pulls them
            // itself through UnicastQueue.poll.
            a.onNext(null);

            if (d) {
                downstream.lazySet(null);
                Throwable ex = error;
                if (ex != null) {
                    a.onError(ex);
                } else {
                    a.onComplete();
                }
                return;
            }

            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    public final class UnicastQueue extends BaseQueueSubscription<T> {

        private static final long serialVersionUID = 7926949470189395511L;

        @Override
        public T poll() {
            return queue.poll();
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void dispose() {
            if (cancelled) {
                return;
            }
            cancelled = true;

            doTerminate();

            downstream.lazySet(null);
            // The queue is cleared here only when no drain is running. Otherwise the running drain
            // sees cancelled and clears it itself.
            if (wip.getAndIncrement() == 0) {
                downstream.lazySet(null);
                queue.clear();
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion is granted, returning 2, only when the requested mode includes bit 2. Any
            // other request gets 0, and drainRegular pushes the items.
            if ((mode & 2) != 0) {
                outputFused = true;
                return 2;
            }
            return 0;
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // An upstream that arrives after termination or cancellation is disposed at once.
        if (done || cancelled) {
            s.dispose();
        }
    }

    @Override
    public void onError(Throwable t) {
        Checks.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // An error that arrives late or a second time is passed to RxPlugins.reportUnhandledError
        // instead of the subscriber.
        if (done || cancelled) {
            RxPlugins.reportUnhandledError(t);
            return;
        }

        error = t;
        done = true;

        doTerminate();

        drain();
    }

    @Override
    public void onComplete() {
        if (done || cancelled) {
            return;
        }

        done = true;

        doTerminate();

        drain();
    }
}
