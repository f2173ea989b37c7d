/*
 * Emits a single Boolean that tells whether two observable sources emit pairwise equal items, in
 * the same order and in the same count, judged by a caller-supplied comparer. subscribeActual
 * hands the downstream an EqualCoordinator as its disposable, then subscribes the two sources to
 * the coordinator's two EqualSubscribers. Each subscriber buffers items in its own queue and calls
 * drain, which pairs the items off and decides the result. The coordinator is also an atomic work
 * counter, so only one thread drains at a time, and the first error, mismatch or
 * end-of-both-sources result stops draining.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceEqualSingle<T> extends AbstractObservable2<Boolean> implements ObservableProvider<Boolean> {
	
    /**
     * Decides whether each pair is equal; if it throws, the error goes to the downstream instead
     * of a result.
     */
    public final Pair2<? super T, ? super T> comparer;
    public final ObservableSource2<? extends T> first;
    public final ObservableSource2<? extends T> second;
    /**
     * Passed as the chunk size of each subscriber's SpscLinkedArrayQueue, which links further
     * chunks as items arrive rather than rejecting them.
     */
    public final int bufferSize;

    public SequenceEqualSingle(ObservableSource2<? extends T> source1, ObservableSource2<? extends T> source2,
            Pair2<? super T, ? super T> comparer, int bufferSize) {
        this.first = source1;
        this.second = source2;
        this.comparer = comparer;
        this.bufferSize = bufferSize;
    }

    @Override
    public Observable<Boolean> getSource() {
    	ObservableSource2<? extends T> source1 = this.first;
    	ObservableSource2<? extends T> source2 = this.second;
    	Pair2<? super T, ? super T> comparer = this.comparer;
    	int bufferSize = this.bufferSize;
    	// Builds the Observable counterpart from the same two sources, comparer and buffer size.
    	return new SequenceEqualObservable<T>(source1, source2, comparer, bufferSize);
    }

    @Override
    public void subscribeActual(final ResultObserver2<? super Boolean> observer) {
    	ObservableSource2<? extends T> source2 = this.second;
    	Pair2<? super T, ? super T> comparer = this.comparer;
    	int bufferSize = this.bufferSize;
        ObservableSource2<? extends T> source1 = this.first;
        EqualCoordinator<T> ec = new EqualCoordinator<T>(observer, bufferSize, source1, source2, comparer);
        // The disposable reaches the downstream before the sources are subscribed, because a
        // source may emit and complete synchronously inside subscribe and the result must not come
        // before onSubscribe.
        observer.onSubscribe(ec);
        ec.subscribe();
    }

    /**
     * The inherited integer counts drain requests; a non-zero value means some thread currently
     * owns the drain loop.
     */
    public static final class EqualCoordinator<T>
    extends AtomicInteger
    implements Disposable {
		private static final long serialVersionUID = -6178010334400373240L;
        final ObservableSource2<? extends T> first;
        final ObservableSource2<? extends T> second;
        final Pair2<? super T, ? super T> comparer;
        final ResultObserver2<? super Boolean> downstream;
        /**
         * Two slots, index 0 for the first source and 1 for the second, so disposing it cancels
         * both upstream subscriptions.
         */
        final ArrayCompositeDisposable resources;
        final EqualSubscriber<T>[] observers;
        volatile boolean cancelled;
        /**
         * An item already polled from one queue whose partner from the other source has not
         * arrived yet; it is kept across drain calls and cleared once the pair matches.
         */
        T v1;
        T v2;

        public EqualCoordinator(ResultObserver2<? super Boolean> downstream, int bufferSize,
        		ObservableSource2<? extends T> first, ObservableSource2<? extends T> second,
        		Pair2<? super T, ? super T> comparer) {
            this.downstream = downstream;
            this.first = first;
            this.second = second;
            this.comparer = comparer;
            @SuppressWarnings("unchecked")
            EqualSubscriber<T>[] as = new EqualSubscriber[2];
            this.observers = as;
            as[0] = new EqualSubscriber<T>(this, 0, bufferSize);
            as[1] = new EqualSubscriber<T>(this, 1, bufferSize);
            this.resources = new ArrayCompositeDisposable(2);
        }

        public boolean setDisposable(Disposable d, int index) {
            return resources.setResource(index, d);            	
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                resources.dispose();

                // If no drain is running (the counter was 0) the queues are cleared here;
                // otherwise the running drain sees cancelled and clears them itself. The increment
                // also stops later drain calls from entering.
                if (getAndIncrement() == 0) {
                    EqualSubscriber<T>[] s = observers;
                    s[0].queue.clear();
                    s[1].queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void subscribe() {
        	EqualSubscriber<T>[] s = observers;
            first.subscribe(s[0]);
            second.subscribe(s[1]);
        }

        public void drain() {
            // Only the caller that moves the counter from 0 runs the loop; every other caller just
            // bumps the count so the owner makes another pass.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            EqualSubscriber<T>[] s = observers;
            final EqualSubscriber<T> s1 = s[0];
            final SpscLinkedArrayQueue<T> q1 = s1.queue;
            final EqualSubscriber<T> s2 = s[1];
            final SpscLinkedArrayQueue<T> q2 = s2.queue;

            for (;;) {

                for (;;) {
                    if (cancelled) {
                        q1.clear();
                        q2.clear();
                        return;
                    }
                    
                    boolean d1 = s1.done;

                    // Errors are checked before any values, so an error from either source is
                    // reported even while buffered items remain.
                    if (d1) {
                        Throwable e = s1.error;
                        if (e != null) {
                            cancel(q1, q2);

                            downstream.onError(e);
                            return;
                        }
                    }

                    boolean d2 = s2.done;
                    if (d2) {
                        Throwable e = s2.error;
                        if (e != null) {
                            cancel(q1, q2);

                            downstream.onError(e);
                            return;
                        }
                    }

                    // A new item is polled only when no unmatched item is being held from an
                    // earlier pass.
                    if (v1 == null) {
                        v1 = q1.poll();
                    }
                    boolean e1 = v1 == null;

                    if (v2 == null) {
                        v2 = q2.poll();
                    }
                    boolean e2 = v2 == null;

                    // Both sources finished with nothing left on either side: the sequences are
                    // equal.
                    if (d1 && d2 && e1 && e2) {
                        downstream.onSuccess(true);
                        return;
                    }
                    // Both finished but only one side still has an item, so the counts differ. For
                    // example, with first emitting 1, 2 and second emitting 1: after the pair of
                    // 1s matches, v1 holds 2 and v2 is empty, giving false.
                    if ((d1 && d2) && (e1 != e2)) {
                        cancel(q1, q2);

                        downstream.onSuccess(false);
                        return;
                    }

                    if (!e1 && !e2) {
                        boolean c;

                        try {
                            c = comparer.test(v1, v2);
                        } catch (Throwable ex) {
                            Args.throwIfFatal(ex);
                            
                            cancel(q1, q2);

                            downstream.onError(ex);
                            return;
                        }

                        if (!c) {
                            cancel(q1, q2);

                            downstream.onSuccess(false);
                            return;
                        }
                        v1 = null;
                        v2 = null;
                    }

                    // When either side has nothing to pair, the pass ends and the held item waits
                    // in v1 or v2 for the next signal.
                    if (e1 || e2) {
                        break;
                    }
                }
                
    	        // Subtracts the requests handled; if new signals arrived meanwhile, the result is
    	        // non-zero and the outer loop runs again.
    	        missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public void cancel(SpscLinkedArrayQueue<T> q1, SpscLinkedArrayQueue<T> q2) {
            // Once cancelled is set, any later drain pass exits at its first check.
            cancelled = true;
            q1.clear();
            q2.clear();
        }
    }

    public static final class EqualSubscriber<T>
    implements Subscriber<T> {
        public final EqualCoordinator<T> parent;
        public final SpscLinkedArrayQueue<T> queue;
        public final int index;

        /**
         * done is written after error, so a drain that reads done as true also sees the error set
         * before it.
         */
        public volatile boolean done;
        public Throwable error;

        public EqualSubscriber(EqualCoordinator<T> parent, int index, int bufferSize) {
            this.parent = parent;
            this.index = index;
            this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
        }

        @Override
        public void onSubscribe(Disposable d) {
            parent.setDisposable(d, index);
        }

        @Override
        public void onNext(T t) {
        	// The subscriber is the single producer of its queue and the drain owner is the single
        	// consumer.
        	queue.offer(t);
            parent.drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            parent.drain();
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }
    }
}
