/*
 * Delays each upstream item until an inner source made by the mapper for that item emits or
 * completes, and drops the item if a newer upstream item arrives first. FlatMapObserver numbers
 * the items with index and keeps the single pending InnerObserver in current. Each InnerObserver
 * remembers its item and number and passes the item on only if that number is still the latest.
 * The downstream is wrapped in SerializedObserver so that upstream and inner signals reach it one
 * at a time. On upstream completion any pending item is flushed before onComplete.
 */
package app.media;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapObservable<T, U> extends ObjectHolder<ObservableSource2<T>, T> {
    public final Transformer2<? super T, ? extends ObservableSource2<U>> mapper;

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        FlatMapObservable.FlatMapObserver flatMapObserver = new FlatMapObservable.FlatMapObserver<>(new SerializedObserver<>(subscriber), this.mapper);
        ((ObservableSource2<T>) this.value).subscribe((Subscriber) flatMapObserver);
    }

    public FlatMapObservable(ObservableSource2<T> source, Transformer2<? super T, ? extends ObservableSource2<U>> function) {
        super(source);
        mapper = function;
    }

    public static final class FlatMapObserver<T, U>
            implements Subscriber<T>, Disposable {

        public static final class InnerObserver<T, U> extends DisposableObserver<U> {
            public boolean done;
            /**
             * Guards emit so the item is passed on at most once, even if an inner signal races
             * with upstream completion.
             */
            public final AtomicBoolean emitted = new AtomicBoolean();
            public final FlatMapObserver<T, U> parent;
            /**
             * Sequence number the parent assigned at creation, compared with the parent's current
             * index when emitting.
             */
            public final long index;
            public final T value;

            public InnerObserver(FlatMapObserver<T, U> observer, long l, T t) {
                parent = observer;
                index = l;
                value = t;
            }

            @Override
            public final void onComplete() {
                if (this.done) {
                    return;
                }
                this.done = true;
                this.emit();
            }

            @Override
            public final void onError(Throwable throwable) {
                // Once done, a later error cannot go downstream, so it is reported to the global
                // handler instead.
                if (this.done) {
                    RxPlugins.reportUnhandledError(throwable);
                    return;
                }
                this.done = true;
                this.parent.onError(throwable);
            }

            @Override
            public final void onNext(U u) {
                if (this.done) {
                    return;
                }
                this.done = true;
                // The first inner item is enough, so the inner subscription is disposed and
                // nothing more is taken from it.
                this.dispose();
                this.emit();
            }

            public final void emit() {
                if (this.emitted.compareAndSet(false, true)) {
                    FlatMapObserver<T, U> observer = this.parent;
                    long l = this.index;
                    T t = this.value;
                    // Stale items are dropped: if items 1 and 2 arrive and item 1's inner source
                    // fires late, index 1 differs from the parent's 2, so item 1 is not emitted.
                    if (l == observer.index) {
                        observer.downstream.onNext(t);
                    }
                }
            }
        }

        public final Subscriber<? super T> downstream;
        public final Transformer2<? super T, ? extends ObservableSource2<U>> mapper;
        public boolean done;
        /**
         * Incremented for each upstream item and read by inner observers, which may run on other
         * threads.
         */
        public volatile long index;
        /**
         * Holds the pending InnerObserver, or the DISPOSED marker after dispose or completion.
         */
        public final AtomicReference<Disposable> current = new AtomicReference<>();
        public Disposable upstream;

        public FlatMapObserver(SerializedObserver serializedObserver, Transformer2 function) {
            this.downstream = serializedObserver;
            this.mapper = function;
        }

        @Override
        public final void dispose() {
            upstream.dispose();
            DisposableHelper.dispose(current);
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            AtomicReference<Disposable> atomicReference = this.current;
            Disposable disposable = atomicReference.get();
            // If current was already disposed, completion is neither flushed nor forwarded.
            if (disposable != DisposableHelper.DISPOSED) {
                InnerObserver<T, U> innerObserver = (InnerObserver<T, U>) disposable;
                // nothing is pending when no item arrived before completion
                if (innerObserver != null) {
                    innerObserver.emit();
                }
                DisposableHelper.dispose(atomicReference);
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            // An upstream error disposes the pending inner observer and goes downstream without
            // emitting the pending item.
            DisposableHelper.dispose(this.current);
            this.downstream.onError(throwable);
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // The index is raised before the previous inner observer is disposed, so that observer
            // is already stale even if its signal is in flight.
            long l = this.index + 1;
            this.index = l;
            Disposable previous = this.current.get();
            if (previous != null) {
                previous.dispose();
            }
            ObservableSource2 source;
            try {
                Object mapped = this.mapper.apply(t);
                Checks.requireNonNull(mapped, "The ObservableSource supplied is null");
                source = (ObservableSource2) mapped;
            } catch (Throwable throwable) {
                // A mapper failure or a null source disposes everything and ends the downstream
                // with that error; throwIfFatal runs first.
                Args.throwIfFatal(throwable);
                this.dispose();
                this.downstream.onError(throwable);
                return;
            }
            InnerObserver<T, U> innerObserver = new InnerObserver<>(this, l, t);
            AtomicReference<Disposable> atomicReference = this.current;
            // The compare-and-set replaces only the observer read above. If current changed in the
            // meantime, for example to DISPOSED, the new inner observer is dropped and never
            // subscribed.
            while (!atomicReference.compareAndSet(previous, innerObserver)) {
                if (atomicReference.get() != previous) {
                    return;
                }
            }
            // Subscribing only after the observer is stored in current means a later dispose or
            // newer item can reach it.
            source.subscribe(innerObserver);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // Only a subscription that passes validate against the current upstream is stored, and
            // the downstream receives this observer as its handle for disposing.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
