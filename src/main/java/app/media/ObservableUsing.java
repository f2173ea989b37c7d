/*
 * Builds a stream by calling generator repeatedly on the subscribing thread, each time with the
 * current state and an emitter, until the emitter receives a terminal signal or is disposed. Each
 * subscriber gets its own state from stateSupplier, and disposer receives the last state once
 * generation stops.
 */
package app.media;

import java.util.concurrent.Callable;

public final class ObservableUsing<T, S> extends Observable<T> {
    public final BiMapper<S, ResultObserver<T>, S> generator;
    public final Callback3<? super S> disposer;
    public final Callable<S> stateSupplier;

    public ObservableUsing(Callable<S> stateSupplier, BiMapper<S, ResultObserver<T>, S> generator, Callback3<? super S> disposer) {
        this.stateSupplier = stateSupplier;
        this.generator = generator;
        this.disposer = disposer;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        S call;
        try {
            // If the supplier throws, the observer gets the error, and neither the generator nor
            // the disposer is called.
            call = this.stateSupplier.call();
        } catch (Throwable th2) {
            Args.throwIfFatal(th2);
            EmptyDisposable3.error(th2, observer);
            return;
        }
        BiMapper<S, ResultObserver<T>, S> stateGenerator = this.generator;
        UsingEmitter<T, S> usingEmitter = new UsingEmitter<>(observer, stateGenerator, this.disposer, call);
        // The emitter is handed over before the loop, so a subscriber that disposes right away
        // stops generation before the first generator call.
        observer.onSubscribe(usingEmitter);
        S obj = usingEmitter.state;
        if (!usingEmitter.disposed) {
            // Each pass checks disposal first, then feeds the returned state into the next call.
            // Example: a generator that emits 1, emits 2, then calls onComplete is applied three
            // times before the loop exits.
            do {
                if (usingEmitter.disposed) {
                    usingEmitter.state = null;
                    usingEmitter.disposeState(obj);
                    return;
                }
                try {
                    obj = stateGenerator.apply(obj, usingEmitter);
                } catch (Throwable th) {
                    Args.throwIfFatal(th);
                    usingEmitter.state = null;
                    usingEmitter.disposed = true;
                    usingEmitter.onError(th);
                    usingEmitter.disposeState(obj);
                    return;
                }
            } while (!usingEmitter.done);
            // Marks the emitter disposed after a normal end so isDisposed reports true.
            usingEmitter.disposed = true;
        }
        // Also reached when disposal happened before the loop started, so the initial state is
        // still handed to the disposer.
        usingEmitter.state = null;
        usingEmitter.disposeState(obj);
    }

    public static final class UsingEmitter<T, S> implements ResultObserver<T>, Disposable {

        /**
         * Volatile because dispose may be called from another thread while the loop reads it.
         */
        public volatile boolean disposed;
        public boolean done;

        public final Subscriber<? super T> downstream;
        public final Callback3<? super S> disposer;
        /**
         * Cleared to null before the disposer is called on it.
         */
        public S state;

        public UsingEmitter(Subscriber<? super T> actual, BiMapper<S, ? super ResultObserver<T>, S> generator, Callback3<? super S> disposer, S state) {
            this.downstream = actual;
            this.disposer = disposer;
            this.state = state;
        }

        @Override
        public final void dispose() {
            // Only raises the flag; the generation loop sees it on its next pass and disposes the
            // state there.
            this.disposed = true;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void onError(Throwable th) {
            // A second terminal error cannot reach downstream and goes to RxPlugins.
            if (this.done) {
                RxPlugins.reportUnhandledError(th);
            } else {
                this.done = true;
                this.downstream.onError(th);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                if (t == null) {
                    // A null value is turned into an error, which ends the stream.
                    onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else {
                    this.downstream.onNext(t);
                }
            }
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        /**
         * Disposer failures are reported rather than thrown, so subscribeActual returns normally.
         */
        public final void disposeState(S s) {
            try {
                this.disposer.accept(s);
            } catch (Throwable th) {
                Args.throwIfFatal(th);
                RxPlugins.reportUnhandledError(th);
            }
        }
    }
}
