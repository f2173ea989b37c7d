/*
 * Resubscribes to a source each time it fails, for as long as a handler-built signal stream keeps
 * emitting. subscribeActual hands the handler an error subject, subscribes the stream the handler
 * returns to an inner observer, then starts the first subscription to the source. Source errors go
 * into the subject instead of downstream. Each inner item triggers a new source subscription,
 * while an inner error or completion ends the downstream. A work-in-progress counter turns nested
 * resubscriptions into loop passes.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.util.AtomicThrowable;

public final class RetryWhenObservable<T> extends ObjectHolder<T, T> {

    public final Transformer2<? super Observable<Throwable>, ? extends ObservableSource2<?>> retryHandler;

    public RetryWhenObservable(ObservableSource2<T> source,
                               Transformer2<? super Observable<Throwable>, ? extends ObservableSource2<?>> handler) {
        super(source);
        this.retryHandler = handler;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> observer) {
        PublishSubject<Throwable> signaller = new PublishSubject<>();
        final AbstractObserver<Throwable> serializedSignaller = new SerializedObserver2<>(signaller);

        ObservableSource2<?> other;

        try {
            // If the handler throws or returns null, the error goes to the observer and the source
            // is never subscribed.
            Object handlerResult = ((Transformer2) retryHandler).apply(serializedSignaller);
            Checks.requireNonNull(handlerResult, "The handler returned a null ObservableSource");
            other = (ObservableSource2<?>) handlerResult;
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            EmptyDisposable3.error(e, observer);
            return;
        }

        final RetryWhenSubscriber<T> parent = new RetryWhenSubscriber<T>(observer, serializedSignaller, (ObservableSource2<T>) value);
        // Downstream gets the parent before the inner stream is subscribed, and the inner stream
        // before the first source subscription, so an error raised at once already finds the
        // handler's stream listening.
        observer.onSubscribe(parent);

        other.subscribe(parent.inner);

        parent.subscribeNext();
    }

    public static final class RetryWhenSubscriber<T>
            extends AtomicInteger
            implements Subscriber<T>, Disposable {

        private static final long serialVersionUID = 802743776666017014L;

        final Subscriber<? super T> downstream;
        final AbstractObserver<Throwable> signaller;

        final AtomicReference<Disposable> upstream;

        /**
         * Counts pending resubscribe requests so only one call to subscribeNext runs the subscribe
         * loop at a time.
         */
        final AtomicInteger wip;

        final AtomicThrowable error;

        final RetryWhenInnerObserver inner;

        /**
         * False between an error and the next subscription; subscribeNext subscribes only while it
         * is false.
         */
        volatile boolean active;

        final ObservableSource2<T> source;

        public RetryWhenSubscriber(Subscriber<? super T> actual, AbstractObserver<Throwable> signaller, ObservableSource2<T> source) {
            this.downstream = actual;
            this.signaller = signaller;
            this.source = source;
            this.wip = new AtomicInteger();
            this.error = new AtomicThrowable();
            this.inner = new RetryWhenInnerObserver();
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace rather than setOnce, because each retry delivers a fresh upstream for the
            // same field.
            DisposableHelper.replace(this.upstream, d);
        }

        @Override
        public void onNext(T t) {
            MediaUtils.emitNext(downstream, t, this, error);
        }

        @Override
        public void onError(Throwable e) {
            // remove upstream but don't dispose
            DisposableHelper.replace(upstream, null);

            // Clearing the flag lets the resubscribe that the handler may trigger go through.
            active = false;
            signaller.onNext(e);
        }

        @Override
        public void onComplete() {
            // Completion disposes the inner observer so a late signal from the handler cannot
            // start another subscription.
            DisposableHelper.dispose(inner);

            MediaUtils.emitTerminal(downstream, this, error);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(inner);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(upstream.get());
        }

        public void innerNext() {
            subscribeNext();
        }

        public void innerError(Throwable ex) {
            DisposableHelper.dispose(upstream);
            MediaUtils.emitError(downstream, ex, this, error);
        }

        public void innerComplete() {
            DisposableHelper.dispose(upstream);
            MediaUtils.emitTerminal(downstream, this, error);
        }

        public void subscribeNext() {
            // Only the caller that raises the counter from 0 runs the loop. For example, a source
            // that fails inside subscribe causes a nested call that raises wip to 2 and returns,
            // and the outer loop then decrements to 1 and subscribes again.
            if (wip.getAndIncrement() == 0) {
                do {
                    // Disposal is checked on each pass, so disposing stops further retries before
                    // the next subscribe.
                    if (isDisposed()) {
                        return;
                    }
                    if (!active) {
                        active = true;
                        source.subscribe(this);
                    }
                } while (wip.decrementAndGet() != 0);
            }
        }

        public final class RetryWhenInnerObserver
                extends AtomicReference<Disposable>
                implements Subscriber<Object> {

            private static final long serialVersionUID = 3254781284376480842L;

            @Override
            public void onSubscribe(Disposable d) {
                // setOnce allows the handler's stream to be attached only once for this parent.
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onNext(Object t) {
                innerNext();
            }

            @Override
            public void onError(Throwable e) {
                innerError(e);
            }

            @Override
            public void onComplete() {
                innerComplete();
            }
        }
    }
}
