/*
 * Races several sources and mirrors only the first one to signal anything: once one source emits
 * an item, error or completion, every other source is disposed. subscribeActual gathers the
 * sources from the array or the iterable, skips the race for zero or one source, and otherwise
 * wires one AmbInnerObserver per source to a shared AmbCoordinator. The coordinator's remaining
 * counter is the shared state: 0 means no winner yet, -1 means disposed, and any other value is
 * the 1-based index of the winning inner.
 */
package app.media;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class AmbObservable<T> extends Observable<T> {

    public final ObservableSource2<? extends T>[] sources;

    public final Iterable<? extends ObservableSource2<? extends T>> sourceIterable;

    public AmbObservable(ObservableSource2<? extends T>[] sources,
                         Iterable<? extends ObservableSource2<? extends T>> sourceIterable) {
        this.sources = sources;
        this.sourceIterable = sourceIterable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> s) {
        int count;

        ObservableSource2<? extends T>[] sources = this.sources;
        if (sources == null) {
            // When only the iterable is given, the sources are copied into an array that starts
            // with 8 slots.
            sources = new Observable[8];
            count = 0;
            try {
                for (ObservableSource2<? extends T> p : this.sourceIterable) {
                    // A null element ends the whole subscription with an error before any source
                    // is subscribed.
                    if (p == null) {
                        EmptyDisposable3.error(new NullPointerException("One of the sources is null"), s);
                        return;
                    }

                    if (count == sources.length) {
                        // Grows by a quarter when full, so a ninth source turns 8 slots into 10,
                        // then 12, then 15.
                        ObservableSource2<? extends T>[] b = new ObservableSource2[count + (count >> 2)];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }
                    sources[count++] = p;
                }
            } catch (Throwable e) {
                // An exception from the iterator itself is reported to the subscriber as an error,
                // unless throwIfFatal rethrows it.
                Args.throwIfFatal(e);
                EmptyDisposable3.error(e, s);
                return;
            }
        } else {
            count = sources.length;
        }

        // No race is needed for zero sources (immediate completion) or one source (subscribed
        // straight to the downstream).
        if (count == 0) {
            EmptyDisposable3.complete(s);
            return;
        } else if (count == 1) {
            sources[0].subscribe(s);
            return;
        }

        AmbCoordinator<T> ac = new AmbCoordinator<T>(s, count);
        AmbInnerObserver<T>[] as = ac.inners;
        int len = as.length;
        for (int i = 0; i < len; i++) {
            // Indices start at 1 so that none can be confused with 0 (no winner) or -1 (disposed)
            // in the remaining counter.
            as[i] = new AmbInnerObserver<T>(ac, i + 1, ac.downstream);
        }
        ac.remaining.lazySet(0); // release the contents of 'as'
        ac.downstream.onSubscribe(ac);
        for (int i = 0; i < len; i++) {
            // Stops subscribing to later sources once a winner exists or the downstream disposed
            // during an earlier subscribe call.
            if (ac.remaining.get() != 0) {
                return;
            }

            sources[i].subscribe(as[i]);
        }
    }

    public static final class AmbCoordinator<T> implements Disposable {

        public final AmbInnerObserver<T>[] inners;

        public final Subscriber<? super T> downstream;

        public final AtomicInteger remaining = new AtomicInteger();

        @SuppressWarnings("unchecked")
        public AmbCoordinator(Subscriber<? super T> actual, int count) {
            this.downstream = actual;
            this.inners = new AmbInnerObserver[count];
        }

        /**
         * Decides the race for the inner with this 1-based index and returns whether it may
         * forward signals.
         */
        public final boolean win(int index) {
            int w = remaining.get();
            if (w == 0) {
                // Only one compareAndSet from 0 can succeed, so simultaneous first signals produce
                // one winner; the winner then disposes every other inner.
                if (remaining.compareAndSet(0, index)) {
                    AmbInnerObserver<T>[] a = inners;
                    int n = a.length;
                    for (int i = 0; i < n; i++) {
                        if (i + 1 != index) {
                            a[i].dispose();
                        }
                    }
                    return true;
                }
                return false;
            }
            // A value of -1 after dispose matches no index, so no inner can win after disposal.
            return w == index;
        }

        @Override
        public final void dispose() {
            // Marks the coordinator disposed and cuts off all inners, including any winner.
            if (remaining.get() != -1) {
                remaining.lazySet(-1);
                for (AmbInnerObserver<T> a : inners) {
                    a.dispose();
                }
            }
        }

        @Override
        public final boolean isDisposed() {
            return remaining.get() == -1;
        }
    }

    /**
     * Subscribes to one source; the AtomicReference it extends holds that source's upstream
     * Disposable.
     */
    public static final class AmbInnerObserver<T>
            extends AtomicReference<Disposable> implements Subscriber<T> {

        private static final long serialVersionUID = -1185974347409665484L;

        final int index;

        final Subscriber<? super T> downstream;

        final AmbCoordinator<T> parent;

        /**
         * Set once this inner has won; later signals skip the atomic check in win. Only this
         * inner's signal methods touch it.
         */
        boolean won;

        public AmbInnerObserver(AmbCoordinator<T> parent, int index, Subscriber<? super T> downstream) {
            this.parent = parent;
            this.index = index;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce stores the upstream handle so that dispose works even if the coordinator
            // disposed this inner before onSubscribe arrived.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onNext(T t) {
            if (won) {
                downstream.onNext(t);
            } else {
                if (parent.win(index)) {
                    won = true;
                    downstream.onNext(t);
                } else {
                    get().dispose();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (won) {
                downstream.onError(t);
            } else {
                if (parent.win(index)) {
                    won = true;
                    downstream.onError(t);
                } else {
                    // An error from a losing source cannot reach the downstream, so it goes to the
                    // global handler instead.
                    RxPlugins.reportUnhandledError(t);
                }
            }
        }

        @Override
        public void onComplete() {
            if (won) {
                downstream.onComplete();
            } else {
                // Completion from a losing source is dropped without further action.
                if (parent.win(index)) {
                    won = true;
                    downstream.onComplete();
                }
            }
        }

        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
