/*
 * Operator that runs side-effect callbacks for each signal from its source before it forwards that
 * signal downstream. Each subscription wraps the downstream subscriber in a DoOnEachObserver,
 * which calls onNext, onError or onComplete actions first and the after-terminate action last. A
 * done flag keeps at most one terminal signal going downstream. Errors thrown by a callback are
 * rerouted into the error path or reported to RxPlugins, while fatal errors are rethrown through
 * Args.throwIfFatal.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

public final class DoOnEachObservable<T> extends ObjectHolder<T, T> {
    public final Callback3<? super T> onNextAction;
    public final Callback3<? super Throwable> onErrorAction;
    public final Task2 onCompleteAction;
    public final Task2 onAfterTerminate;

    public DoOnEachObservable(final ObservableSource2<T> source, final Callback3<? super T> onNext,
                              final Callback3<? super Throwable> onError, final Task2 onComplete,
                              final Task2 onAfterTerminate) {
        super(source);
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super T> s) {
        ((ObservableSource2<T>) this.value)
                .subscribe(new DoOnEachObserver<>(s, this.onNextAction, this.onErrorAction, this.onCompleteAction, this.onAfterTerminate));
    }

    public static final class DoOnEachObserver<T> implements Subscriber<T>, Disposable {
        public final Subscriber<? super T> downstream;
        public final Callback3<? super T> onNextAction;
        public final Callback3<? super Throwable> onErrorAction;
        public final Task2 onCompleteAction;
        public final Task2 onAfterTerminate;

        public Disposable upstream;

        /**
         * Set once a terminal signal has been sent downstream, or has begun to be. After that,
         * items are dropped and further errors are only reported.
         */
        public boolean done;

        public DoOnEachObserver(final Subscriber<? super T> actual, final Callback3<? super T> onNext,
                                final Callback3<? super Throwable> onError, final Task2 onComplete,
                                final Task2 onAfterTerminate) {
            this.downstream = actual;
            this.onNextAction = onNext;
            this.onErrorAction = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // validate decides whether d is accepted as the upstream, so a second subscription
            // does not replace the first.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // A throwing onNext action cancels the upstream and becomes an error downstream, and
            // the item itself is not forwarded.
            try {
                this.onNextAction.accept(t);
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                this.upstream.dispose();
                onError(e);
                return;
            }
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable t) {
            // A second error cannot go downstream, so it is passed to the global handler.
            if (this.done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            this.done = true;

            try {
                this.onErrorAction.accept(t);
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                // If the error action throws as well, downstream gets both throwables combined in
                // one CompositeException.
                t = new CompositeException(t, e);
            }

            this.downstream.onError(t);

            // Runs only after downstream has the terminal signal. A failure here cannot be
            // forwarded, so it is reported globally.
            try {
                this.onAfterTerminate.run();
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                RxPlugins.reportUnhandledError(e);
            }
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            // done is still false here, so an exception from the complete action passes the guard
            // in onError and reaches downstream as an error.
            try {
                this.onCompleteAction.run();
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                onError(e);
                return;
            }
            // done is set only after the complete action succeeds, which keeps the fall-back to
            // onError above possible.
            this.done = true;
            this.downstream.onComplete();

            try {
                this.onAfterTerminate.run();
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                RxPlugins.reportUnhandledError(e);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
