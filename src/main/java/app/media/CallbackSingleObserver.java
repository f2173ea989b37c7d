/*
 * Single-result observer that passes one success value or one error to two callbacks. It keeps the
 * upstream Disposable in itself, so dispose and isDisposed act on that stored reference.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackSingleObserver<T> extends AtomicReference<Disposable> implements ResultObserver2<T>, Disposable {

    private static final long serialVersionUID = -7012088219455310787L;

    final Callback3<? super T> onSuccess;

    final Callback3<? super Throwable> onError;

    public CallbackSingleObserver(Callback3<? super T> onSuccess, Callback3<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // Marks itself disposed before the callback runs, so isDisposed already reads true inside
        // the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            RxPlugins.reportUnhandledError(ex);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            // Reports the original error together with the callback's own failure, so neither one
            // is lost.
            RxPlugins.reportUnhandledError(new CompositeException(e, ex));
        }
    }

    public boolean hasCustomOnError() {
        // True unless the error callback is the ON_ERROR_MISSING sentinel.
        return onError != RxFunctions.ON_ERROR_MISSING;
    }
}
