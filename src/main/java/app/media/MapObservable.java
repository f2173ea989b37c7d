/*
 * Operator that applies a mapping function to each item from an upstream source before it reaches
 * the downstream subscriber. subscribeActual wraps that subscriber in a MapObserver and subscribes
 * it to the source kept in value. The observer maps items in onNext when they are pushed, or in
 * poll when the downstream pulls from the fused queue, and a null mapping result is rejected with
 * the same message in both paths.
 */
package app.media;

public final class MapObservable<T, U> extends ObjectHolder<T, U> {
    public final Transformer2<? super T, ? extends U> function;

    public MapObservable(ObservableSource2<T> objectObservable, Transformer2<? super T, ? extends U> function) {
        super(objectObservable);
        this.function = function;
    }

    @Override
    public final void subscribeActual(Subscriber<? super U> t) {
        ((ObservableSource2) this.value).subscribe(new MapObserver<>(t, this.function));
    }

    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {
        public final Transformer2<? super T, ? extends U> mapper;

        public MapObserver(Subscriber<? super U> actual, Transformer2<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                // A nonzero sourceMode means fused mode, where the downstream pulls values through
                // poll, so only a null signal is sent here and the mapper is not called.
                if (this.sourceMode != 0) {
                    this.downstream.onNext(null);
                    return;
                }
                Object apply;
                try {
                    apply = this.mapper.apply(t);
                    Checks.requireNonNull(apply, "The mapper function returned a null value.");
                } catch (Throwable th) {
                    // Any throwable from the mapper or the null check goes to fail, and this item
                    // never reaches the downstream.
                    fail(th);
                    return;
                }
                this.downstream.onNext((U) apply);
            }
        }

        @Override
        public final U poll() {
            T t = this.queue.poll();
            if (t != null) {
                // Unlike onNext, nothing is caught here, so a mapper failure or a null result
                // reaches the caller of poll.
                Object apply = this.mapper.apply(t);
                Checks.requireNonNull(apply, "The mapper function returned a null value.");
                return (U) apply;
            }
            // A null from the queue means no item is ready, and it is passed on unmapped.
            return null;
        }
    }
}
