/*
 * Reduces an upstream sequence into a single container value. On each subscription the supplier
 * produces a fresh container, and each incoming item is folded into it by the collector. The
 * container is emitted once, followed by completion, when upstream completes. Errors from the
 * supplier or the collector reach the subscriber as errors instead.
 */
package app.media;

import java.util.concurrent.Callable;

public final class ScalarCollect<T, U> extends ObjectHolder<T, U> {
    public final PairConsumer<? super U, ? super T> collector;
    public final Callable<? extends U> supplier;

    public static final class CollectSubscriber<T, U> implements Subscriber<T>, Disposable {
        public final PairConsumer<? super U, ? super T> accumulator;
        /**
         * Set by the first terminal event or by a collector failure. After that, later items are
         * dropped and a later error goes to the global handler, so downstream sees at most one
         * terminal signal.
         */
        public boolean done;
        public final Subscriber<? super U> downstream;
        public Disposable upstream;
        public final U value;

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                U u = this.value;
                Subscriber subscriber = this.downstream;
                // The same container instance that was mutated in place is the one emitted.
                subscriber.onNext(u);
                subscriber.onComplete();
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                RxPlugins.reportUnhandledError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            try {
                this.accumulator.accept(this.value, t);
            } catch (Throwable th) {
                this.upstream.dispose();
                onError(th);
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The upstream is accepted only if none is set yet; a second subscription is rejected
            // by the validator.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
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

        public CollectSubscriber(Subscriber<? super U> subscriber, U u, PairConsumer<? super U, ? super T> biConsumer) {
            this.downstream = subscriber;
            this.accumulator = biConsumer;
            this.value = u;
        }
    }

    public ScalarCollect(ObservableSource2<T> observableSource, Callable<? extends U> callable, PairConsumer<? super U, ? super T> biConsumer) {
        super(observableSource);
        this.supplier = callable;
        this.collector = biConsumer;
    }

    @Override
    public final void subscribeActual(Subscriber<? super U> subscriber) {
        Object call;
        try {
            // The supplier runs once per subscriber, so concurrent subscribers never share a
            // container.
            call = this.supplier.call();
            Checks.requireNonNull(call, "The initialSupplier returned a null value");
        } catch (Throwable th) {
            // A supplier that throws or returns null ends this subscriber with an error, and
            // upstream is never subscribed.
            EmptyDisposable3.error(th, subscriber);
            return;
        }
        ((ObservableSource2) this.value).subscribe(new CollectSubscriber(subscriber, call, this.collector));
    }
}
