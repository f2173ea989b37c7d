package app.media;

/**
 * Drops every item of the source and passes on only its completion or error.
 */
public final class IgnoreElementsObservable<T> extends ObjectHolder<T, T> {

    public IgnoreElementsObservable(ObservableSource2<T> source) {
        super(source);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribeActual(Subscriber<? super T> observer) {
        ((ObservableSource2<T>) value).subscribe(new IgnoreObserver<T>(observer));
    }

    public static final class IgnoreObserver<T> implements Subscriber<T>, Disposable {
        public final Subscriber<? super T> downstream;
        public Disposable upstream;

        public IgnoreObserver(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
