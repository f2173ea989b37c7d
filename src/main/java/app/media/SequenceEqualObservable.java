/*
 * Emits a single Boolean that tells whether two sources produce equal items in the same order and
 * the same number. Each source feeds its own SequenceObserver, which queues items and calls the
 * shared EqualCoordinator's drain. drain pairs the queue heads and tests each pair with the
 * comparer. It emits false on the first mismatch or length difference, true when both sources
 * complete together, or the first error seen. Downstream receives the coordinator before either
 * source is subscribed, so it can dispose at any time.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceEqualObservable<T> extends Observable<Boolean> {
    public final ObservableSource2<? extends T> first;
    public final ObservableSource2<? extends T> second;
    public final Pair2<? super T, ? super T> comparer;
    public final int bufferSize;

    public SequenceEqualObservable(ObservableSource2<? extends T> first, ObservableSource2<? extends T> second, Pair2<? super T, ? super T> comparer, int bufferSize) {
        this.first = first;
        this.second = second;
        this.comparer = comparer;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void subscribeActual(Subscriber<? super Boolean> observer) {
        ObservableSource2<? extends T> secondSource = this.second;
        Pair2<? super T, ? super T> predicate = this.comparer;
        EqualCoordinator<T> equalCoordinator = new EqualCoordinator<>(observer, this.bufferSize, this.first, secondSource, predicate);
        observer.onSubscribe(equalCoordinator);
        equalCoordinator.subscribe();
    }

    public static final class SequenceObserver<T> implements Subscriber<T> {
        public final EqualCoordinator<T> parent;
        public final SpscLinkedArrayQueue<T> queue;
        public final int index;
        /**
         * Volatile and written after error, so a reader that sees done as true also sees error.
         */
        public volatile boolean done;
        public Throwable error;

        public SequenceObserver(EqualCoordinator<T> parent, int index, int bufferSize) {
            this.parent = parent;
            this.index = index;
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // Each source's disposable is stored in its own slot of the coordinator's composite.
            this.parent.setDisposable(d, this.index);
        }

        @Override
        public final void onNext(T value) {
            // Each queue has a single producer: only this source offers to it, and only the
            // draining thread polls it.
            this.queue.offer(value);
            this.parent.drain();
        }

        @Override
        public final void onError(Throwable e) {
            this.error = e;
            this.done = true;
            this.parent.drain();
        }

        @Override
        public final void onComplete() {
            this.done = true;
            this.parent.drain();
        }
    }

    /**
     * The AtomicInteger value counts pending drain requests; only the caller that raises it from 0
     * runs the loop.
     */
    public static final class EqualCoordinator<T> extends AtomicInteger implements Disposable {
        private static final long serialVersionUID = -6178010334400373240L;
        volatile boolean cancelled;
        final Subscriber<? super Boolean> downstream;
        final Pair2<? super T, ? super T> comparer;
        final ObservableSource2<? extends T> first;
        final ObservableSource2<? extends T> second;
        final SequenceObserver<T>[] observers;
        final ArrayCompositeDisposable resources;
        /**
         * Held across drain calls, so an item taken from one queue waits here until its partner
         * arrives.
         */
        T v1;
        T v2;

        public EqualCoordinator(Subscriber<? super Boolean> downstream, int bufferSize, ObservableSource2<? extends T> first, ObservableSource2<? extends T> second, Pair2<? super T, ? super T> comparer) {
            this.downstream = downstream;
            this.first = first;
            this.second = second;
            this.comparer = comparer;
            this.observers = new SequenceObserver[2];
            this.observers[0] = new SequenceObserver<>(this, 0, bufferSize);
            this.observers[1] = new SequenceObserver<>(this, 1, bufferSize);
            this.resources = new ArrayCompositeDisposable(2);
        }

        /**
         * Marks the operator finished and drops queued items; used once a result or error has been
         * emitted.
         */
        public void cancel(SpscLinkedArrayQueue<T> queue0, SpscLinkedArrayQueue<T> queue1) {
            this.cancelled = true;
            queue0.clear();
            queue1.clear();
        }

        public boolean setDisposable(Disposable d, int index) {
            return this.resources.setResource(index, d);
        }

        @Override
        public void dispose() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.resources.dispose();
                // If no drain is running, the queues are cleared here; otherwise the running drain
                // sees cancelled, leaves its loop and clears them.
                if (getAndIncrement() == 0) {
                    SequenceObserver<T>[] observers = this.observers;
                    observers[0].queue.clear();
                    observers[1].queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }

        /**
         * The first source is subscribed before the second, so a synchronous first source may
         * queue all its items before the second starts.
         */
        public void subscribe() {
            SequenceObserver<T>[] observers = this.observers;
            SequenceObserver<T> observer0 = observers[0];
            SequenceObserver<T> observer1 = observers[1];
            this.first.subscribe(observer0);
            this.second.subscribe(observer1);
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                // missed is how many requests this pass has accounted for; it is subtracted once
                // there is no full pair left to compare.
                int missed = 1;
                SequenceObserver<T>[] observers = this.observers;
                SequenceObserver<T> observer0 = observers[0];
                SpscLinkedArrayQueue<T> queue0 = observer0.queue;
                SequenceObserver<T> observer1 = observers[1];
                SpscLinkedArrayQueue<T> queue1 = observer1.queue;
                while (!this.cancelled) {
                    boolean d = observer0.done;
                    // A terminal error from either source wins over any pending comparison and is
                    // forwarded.
                    if (!d || observer0.error == null) {
                        boolean d2 = observer1.done;
                        if (!d2 || observer1.error == null) {
                            boolean empty;
                            if (this.v1 == null) {
                                this.v1 = queue0.poll();
                            }
                            boolean e1 = this.v1 == null;
                            if (this.v2 == null) {
                                this.v2 = queue1.poll();
                            }
                            boolean e2 = this.v2 == null;
                            // Both sources finished with nothing left, so the sequences matched,
                            // for example [1, 2] against [1, 2].
                            if (d && d2 && e1 && e2) {
                                this.downstream.onNext(true);
                                this.downstream.onComplete();
                                return;
                            }
                            // Otherwise the only losing case is both sources done with exactly one
                            // item left over. For example, [1, 2] against [1]: after (1, 1)
                            // matches, v1 holds 2 and v2 is null.
                            if (!d || !d2 || e1 == e2) {
                                if (!e1 && !e2) {
                                    try {
                                        // empty holds the comparer's result: true means the pair
                                        // is equal.
                                        empty = this.comparer.test(this.v1, this.v2);
                                    } catch (Throwable ex) {
                                        Args.throwIfFatal(ex);
                                        cancel(queue0, queue1);
                                        this.downstream.onError(ex);
                                        return;
                                    }
                                    // A false result ends the comparison at once, and later items
                                    // are not read.
                                    if (!empty) {
                                        cancel(queue0, queue1);
                                        this.downstream.onNext(false);
                                        this.downstream.onComplete();
                                        return;
                                    }
                                    // Clearing both slots lets the next pass poll a fresh pair.
                                    this.v1 = null;
                                    this.v2 = null;
                                }
                                // After a matched pair, the loop runs again without releasing the
                                // drain, since more pairs may be queued.
                                if (!e1 && !e2) {
                                    continue;
                                }
                                // Subtracts the handled requests; a nonzero result means more
                                // signals arrived during this pass, so the loop runs again.
                                missed = addAndGet(-missed);
                                if (missed != 0) {
                                    continue;
                                }
                                return;
                            }
                            // No return follows: cancel set cancelled, so the while loop ends and
                            // the queues are cleared below.
                            cancel(queue0, queue1);
                            this.downstream.onNext(false);
                            this.downstream.onComplete();
                        } else {
                            cancel(queue0, queue1);
                            this.downstream.onError(observer1.error);
                            return;
                        }
                    } else {
                        cancel(queue0, queue1);
                        this.downstream.onError(observer0.error);
                        return;
                    }
                }
                // Reached only once cancelled is set, either by dispose or after a length
                // mismatch.
                queue0.clear();
                queue1.clear();
            }
        }
    }
}
