/*
 * Counts how many items an observable source emits and reports that total once as a single result.
 * `subscribeActual` wraps the downstream result observer in a `CountingObserver`, which increments
 * on each `onNext`, hands the count to `onSuccess` on completion and forwards errors unchanged.
 * `getSource` exposes the same counting over `source` as a `CountingObservable`.
 */
package app.media;

public final class CountingObservable2<T> extends AbstractObservable2<Long> implements ObservableProvider<Long> {
    public final ObservableSource2<T> source;

    /**
     * Serves both as the upstream subscriber and as the `Disposable` given to the downstream, so a
     * downstream dispose reaches the upstream.
     */
    public static final class CountingObserver implements Subscriber<Object>, Disposable {
        public Disposable upstream;
        /**
         * Never reset, so each subscription needs its own observer instance; `subscribeActual`
         * creates a new one each time.
         */
        public long count;
        public final ResultObserver2<? super Long> downstream;

        @Override
        public final void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            // After the terminal event, the upstream reference is swapped for the `DISPOSED`
            // marker. Three `onNext` calls then completion yield `onSuccess(3)`; an empty source
            // yields 0.
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(this.count);
        }

        @Override
        public final void onError(Throwable th) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(Object obj) {
            this.count++;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The downstream receives `onSubscribe` only when `DisposableHelper.validate` accepts
            // the incoming disposable against the current upstream.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        public CountingObserver(ResultObserver2<? super Long> resultObserver2) {
            this.downstream = resultObserver2;
        }
    }

    @Override
    public final Observable<Long> getSource() {
        return new CountingObservable<>(this.source);
    }

    @Override
    public final void subscribeActual(ResultObserver2<? super Long> resultObserver2) {
        this.source.subscribe(new CountingObserver(resultObserver2));
    }

    public CountingObservable2(ObservableSource2<T> observableSource2) {
        this.source = observableSource2;
    }
}
