/*
 * Subscriber that forwards signals to three supplied callbacks and keeps its upstream Disposable
 * in the inherited AtomicReference. The done flag lets only the first terminal signal reach a
 * callback; later errors go to RxPlugins.reportUnhandledError, and later completions are dropped.
 * When the predicate returns false from onNext, the upstream is cancelled and the subscriber
 * completes, so the predicate also acts as a stop condition.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, Disposable {
    private static final long serialVersionUID = -4403180040475402120L;
    boolean done;
    final Predicate2<? super T> onNext;
    final Callback3<? super Throwable> onError;
    final Task2 onComplete;

    public LambdaObserver(Predicate2<? super T> onNext, Callback3<? super Throwable> consumer, Task2 action) {
        this.onNext =onNext;
        this.onError =consumer;
        this.onComplete =action;
    }

    @Override // app.media.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // app.media.Disposable
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T t) {
        if (this.done) {
            return;
        }
        boolean test;
        try {
            test = this.onNext.test(t);
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            // The upstream is cancelled before the error callback runs, so no more items reach a
            // predicate that has already failed.
            dispose();
            onError(ex);
            return;
        }
        if (!test) {
            dispose();
            onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (this.done) {
            RxPlugins.reportUnhandledError(t);
            return;
        }
        this.done = true;
        try {
            this.onError.accept(t);
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            // The original error and the callback's own failure are reported together, so neither
            // is lost.
            RxPlugins.reportUnhandledError(new CompositeException(t, ex));
        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            try {
                this.onComplete.run();
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                RxPlugins.reportUnhandledError(ex);
            }
        }
    }
}
