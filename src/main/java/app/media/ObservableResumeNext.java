/*
 * Wraps a source so that its first failure subscribes a fallback source chosen by resumeFunction
 * from that error, instead of failing downstream. One CompletionResumeObserver is subscribed first
 * to the original source and then to the fallback. Downstream holds a single arbiter, and each
 * upstream's disposable replaces the one it held. With fatalAllowed true, only Exception errors
 * are resumed, while other Throwables pass straight through.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

public final class ObservableResumeNext<T> extends ObjectHolder<T, T> {
    public final boolean fatalAllowed;
    public final Transformer2<? super Throwable, ? extends ObservableSource2<? extends T>> resumeFunction;

    public ObservableResumeNext(ObservableSource2<T> source, Transformer2<? super Throwable, ? extends ObservableSource2<? extends T>> resumeFunction, boolean fatalAllowed) {
        super(source);
        this.resumeFunction = resumeFunction;
        this.fatalAllowed = fatalAllowed;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        CompletionResumeObserver<T> parent = new CompletionResumeObserver<>(observer, this.resumeFunction, this.fatalAllowed);
        // Downstream gets the arbiter before the source is subscribed, so one handle disposes
        // whichever upstream is active.
        observer.onSubscribe(parent.arbiter);
        ((ObservableSource2<T>) this.value).subscribe(parent);
    }

    public static final class CompletionResumeObserver<T> implements Subscriber<T> {

        public final Subscriber<? super T> downstream;
        public final Transformer2<? super Throwable, ? extends ObservableSource2<? extends T>> resumeFunction;
        public final boolean fatalAllowed;
        public final AtomicDisposable arbiter;

        /**
         * Set by onComplete; afterwards values are dropped and errors go to RxPlugins.
         */
        public boolean done;
        /**
         * Set by the first error or by completion, so at most one fallback is subscribed and a
         * fallback's own error goes straight downstream.
         */
        public boolean subscribed;

        public CompletionResumeObserver(Subscriber<? super T> downstream, Transformer2<? super Throwable, ? extends ObservableSource2<? extends T>> resumeFunction, boolean fatalAllowed) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
            this.fatalAllowed = fatalAllowed;
            this.arbiter = new AtomicDisposable();
        }

        @Override
        public final void onSubscribe(Disposable s) {
            this.arbiter.replace(s);
        }

        @Override
        public final void onNext(T value) {
            if (!this.done) {
                this.downstream.onNext(value);
            }
        }

        @Override
        public final void onError(Throwable e) {
            if (!this.subscribed) {
                this.subscribed = true;
                // Example: with fatalAllowed true, an OutOfMemoryError is not an Exception and is
                // passed downstream unchanged; with fatalAllowed false every error is resumed.
                if (!this.fatalAllowed || (e instanceof Exception)) {
                    ObservableSource2<? extends T> nextObservableSource;
                    try {
                        nextObservableSource = this.resumeFunction.apply(e);
                    } catch (Throwable e2) {
                        // Fatal throwables are rethrown; otherwise downstream gets both the
                        // original error and the resume failure.
                        Args.throwIfFatal(e2);
                        this.downstream.onError(new CompositeException(e, e2));
                        return;
                    }
                    if (nextObservableSource == null) {
                        NullPointerException npe = new NullPointerException("Observable is null");
                        // The original error is attached as the cause of the null-fallback
                        // failure.
                        npe.initCause(e);
                        this.downstream.onError(npe);
                        return;
                    }
                    // The same observer subscribes to the fallback, and its onSubscribe swaps the
                    // fallback's disposable into the arbiter.
                    nextObservableSource.subscribe(this);
                } else {
                    this.downstream.onError(e);
                }
            } else if (this.done) {
                RxPlugins.reportUnhandledError(e);
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.subscribed = true;
                this.downstream.onComplete();
            }
        }
    }
}
