/*
 * Reports, as a single Boolean, whether any item of a source matches a predicate. The observer
 * answers true at the first match and disposes upstream, answers false when the source completes
 * without a match, and relays errors, including an exception from the predicate. getSource
 * supplies an Observable form built from the same source and predicate.
 */
package app.media;

public final class ObservableAny<T> extends AbstractObservable2<Boolean> implements ObservableProvider<Boolean> {

    public final ObservableSource2<T> source;
    public final Predicate2<? super T> predicate;

    @Override
    public final Observable<Boolean> getSource() {
        return new ObservableAnyMatch<T>(this.source, this.predicate);
    }

    @Override
    public final void subscribeActual(final ResultObserver2<? super Boolean> observer) {
        AnyMatchObserver<T> anyMatchObserver = new AnyMatchObserver<T>(observer, this.predicate);
        this.source.subscribe(anyMatchObserver);
    }

    public static final class AnyMatchObserver<T> implements Subscriber<T>, Disposable {

        public final Predicate2<? super T> predicate;
        public final ResultObserver2<? super Boolean> downstream;

        public boolean done;
        public Disposable upstream;

        @Override
        public final void onSubscribe(Disposable d) {
            // Upstream is stored, and this observer is handed downstream, only when validate
            // accepts the handle.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T v) {
            if (this.done) {
                return;
            }
            boolean matches;
            try {
                matches = this.predicate.test(v);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown by this call; any other exception cancels upstream
                // and becomes the error result.
                Args.throwIfFatal(ex);
                this.upstream.dispose();
                onError(ex);
                return;
            }
            // Example: items 1, 3 and 4 with an even-number test give true at 4; items 1 and 3
            // change nothing.
            if (matches) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onSuccess(Boolean.TRUE);
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (this.done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // An empty source completes at once and yields false.
                this.downstream.onSuccess(Boolean.FALSE);
            }
        }

        /**
         * Downstream's dispose and isDisposed both act on the upstream handle.
         */
        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        public AnyMatchObserver(ResultObserver2<? super Boolean> downstream, Predicate2<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }
    }

    public ObservableAny(ObservableSource2<T> observable, Predicate2<? super T> predicate) {
        this.source = observable;
        this.predicate = predicate;
    }
}
