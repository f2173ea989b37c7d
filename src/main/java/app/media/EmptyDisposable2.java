package app.media;

/**
 * A disposed upstream and a downstream that drops every signal, put in place of the real ones
 * once an observer is done with them.
 */
public enum EmptyDisposable2 implements Disposable, Subscriber<Object> {
    INSTANCE;

    @SuppressWarnings("unchecked")
    public static <T> Subscriber<T> asObserver() {
        return (Subscriber<T>) INSTANCE;
    }

    @Override
    public void onSubscribe(Disposable d) {
        d.dispose();
    }

    @Override
    public void onNext(Object item) {
    }

    @Override
    public void onError(Throwable ex) {
        RxPlugins.reportUnhandledError(ex);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
