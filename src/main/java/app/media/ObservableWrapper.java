/*
 * Adapts the held value, cast to ObservableSource2, into a subscribable source. Each
 * subscribeActual call builds a fresh WrapperObserver that relays onNext to the given subscriber
 * and hands itself downstream as the Disposable. On error, completion or disposal, the wrapper
 * swaps both links for EmptyDisposable2 placeholders before acting, so it lets go of the earlier
 * subscriber and upstream, and later signals reach only the placeholder observer.
 */
package app.media;

public final class ObservableWrapper<T> extends ObjectHolder<T, T>  {

    public ObservableWrapper(Object value) {
        super(value);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        WrapperObserver<T> we = new WrapperObserver<>();
        we.downstream = observer;
        ((ObservableSource2) value).subscribe(we);
    }

    public final static class WrapperObserver<T> implements Subscriber<T>, Disposable {
        public Subscriber<? super T> downstream;

        public Disposable upstream;

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // The subscriber is read into a local first because the field is replaced before it is
            // notified.
            Subscriber<? super T> d = downstream;
            upstream = EmptyDisposable2.INSTANCE;
            downstream = EmptyDisposable2.asObserver();
            d.onError(e);
        }

        @Override
        public void onComplete() {
            Subscriber<? super T> d = downstream;
            upstream = EmptyDisposable2.INSTANCE;
            downstream = EmptyDisposable2.asObserver();
            d.onComplete();
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            upstream = EmptyDisposable2.INSTANCE;
            downstream = EmptyDisposable2.asObserver();
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }

}
