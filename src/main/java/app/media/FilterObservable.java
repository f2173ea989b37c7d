/*
 * Passes on only the values for which the predicate returns true. Subscribing wraps the downstream
 * subscriber in a FilterObserver and subscribes that to the source held in value. In the normal
 * path onNext tests each value; in fused mode values wait in the queue and poll() skips the
 * rejected ones.
 */
package app.media;

public final class FilterObservable<T> extends ObjectHolder<T, T> {

    public final Predicate2<? super T> predicate;

    public FilterObservable(ObservableSource2<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        ((ObservableSource2) value).subscribe(new FilterObserver<>(observer, predicate));
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {
        public final Predicate2<? super T> predicate;

        public FilterObserver(Subscriber<? super T> downstream, Predicate2<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T value) {
            // In fused mode values are pulled and filtered through poll()
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            boolean b;

            // A throwing predicate ends the stream through fail(e), and the value is dropped.
            try {
                b = predicate.test(value);
            } catch (Throwable e) {
                fail(e);
                return;
            }

            if (b) {
                downstream.onNext(value);
            }
        }

        @Override
        public T poll() {
            T v;

            // Drains the queue until a value passes or it is empty (null). With queued 1, 2, 3 and
            // an "is even" predicate, the first call skips 1 and returns 2; the next skips 3 and
            // returns null. Predicate exceptions here reach the caller.
            do {
                v = queue.poll();
            } while (v != null && !predicate.test(v));

            return v;
        }

    }
}
