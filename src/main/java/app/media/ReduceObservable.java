/*
 * Folds every item of a source into one value with a two-argument reducer and delivers it as a
 * single result. If the source emits nothing, it delivers plain completion instead. ReduceObserver
 * holds the running value, and its done flag makes the first terminal event final. The observer
 * also acts as the downstream's Disposable and passes dispose and isDisposed on to the upstream.
 */
package app.media;

public final class ReduceObservable<T> extends AbstractObservable<T> {

    public final ObservableSource2<T> source;
    public final BiMapper<T, T, T> reducer;

    public ReduceObservable(ObservableSource2<T> source, BiMapper<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public final void subscribeActual(SingleResultListener<? super T> t) {
        source.subscribe(new ReduceObserver<T>(t, reducer));
    }

    public static final class ReduceObserver<T> implements Subscriber<T>, Disposable {

        public final SingleResultListener<? super T> downstream;
        public final BiMapper<T, T, T> reducer;

        public Disposable upstream;

        /**
         * Once set, further items are ignored and a second error goes to RxPlugins instead of
         * downstream.
         */
        public boolean done;

        /**
         * Null means no item has been seen yet, which is why the reducer may not return null.
         */
        public T value;

        public ReduceObserver(SingleResultListener<? super T> actual, BiMapper<T, T, T> reducer) {
            this.downstream = actual;
            this.reducer = reducer;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }

            T v = value;
            // Example with a summing reducer and items 1, 2, 3: value becomes 1, then 3, then 6,
            // and onComplete delivers 6.
            if (v == null) {
                value = t;

            } else {
                try {
                    T reduced = reducer.apply(v, t);
                    Checks.requireNonNull(reduced, "The reducer returned a null value");
                    value = reduced;

                } catch (Throwable e) {
                    Args.throwIfFatal(e);
                    // The upstream is disposed before onError, and done then makes any item that
                    // still arrives a no-op.
                    upstream.dispose();
                    onError(e);
                }
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            // The partial value is dropped so it is not held after the error.
            value = null;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            done = true;

            T v = value;
            value = null;
            // An empty source ends with onComplete instead of onSuccess.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
