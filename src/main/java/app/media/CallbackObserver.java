package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The subscriber of Observable.subscribe(onNext, onError): values go to onNext; a failure in
 * onNext disposes the upstream and goes to onError.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, Disposable {
    private static final long serialVersionUID = -7251123623727029452L;
    public final Callback3<? super T> onNext;
    public final Callback3<? super Throwable> onError;

    public CallbackObserver(Callback3<? super T> onNext, Callback3<? super Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                RxPlugins.reportUnhandledError(new CompositeException(t, e));
            }
        } else {
            RxPlugins.reportUnhandledError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
