package app.media;

/**
 * Turns the one-value-or-none signals of an ObservableSource into a Subscriber's: a value is
 * emitted and completes the stream.
 */
public final class ObserverAdapter<T> extends ResultDisposable<T> implements SingleResultListener<T> {
    private static final long serialVersionUID = 7603343402964826922L;
    public Disposable upstream;

    public ObserverAdapter(Subscriber<? super T> downstream) {
        super(downstream);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onSuccess(T value) {
        complete(value);
    }

    @Override
    public void onError(Throwable e) {
        error(e);
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(TERMINATED);
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        upstream.dispose();
    }
}
