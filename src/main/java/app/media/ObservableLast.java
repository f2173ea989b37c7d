/*
 * Emits only the last item of a source, followed by completion, or just completion if the source
 * produced nothing. subscribeActual wraps the downstream in LastObserver, which overwrites its
 * stored item on each onNext and releases it only in onComplete; an error discards it.
 */
package app.media;

public final class ObservableLast<T> extends ObjectHolder<T, T> {

    public ObservableLast(Object source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        ObservableSource2<T> source = (ObservableSource2<T>) this.value;
        source.subscribe(new ObservableLast.LastObserver<T>(observer));
    }

    public static final class LastObserver<T> implements Subscriber<T>, Disposable {

        public final Subscriber<? super T> downstream;

        public Disposable upstream;

        public T value;

        public LastObserver(Subscriber<? super T> actual) {
            this.downstream = actual;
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
            this.value = t;
        }

        @Override
        public void onError(Throwable t) {
            this.value = null;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            Subscriber<? super T> actual = this.downstream;
            T v = this.value;
            // The null check doubles as the "has value" flag, so an empty source completes without
            // onNext; the field is cleared before downstream runs.
            if (v != null) {
                this.value = null;
                actual.onNext(v);
            }
            actual.onComplete();
        }

        @Override
        public void dispose() {
            // Drops the stored item so it is not held after cancellation.
            this.value = null;
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
