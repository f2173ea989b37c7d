/*
 * Implements a running fold over a reactive stream: each subscription gets its own seed from
 * seedSupplier, the seed is emitted first, and each upstream item replaces the state with
 * accumulator(state, item) and emits the new state. ScanSubscriber sits between the source passed
 * to the ObjectHolder constructor and the downstream, forwarding disposal upstream and using done
 * to stop after the first terminal event.
 */
package app.media;

import java.util.concurrent.Callable;

public final class ScanOperator<T, R> extends ObjectHolder<T, R> {
    public final BiMapper<R, ? super T, R> accumulator;
    public final Callable<R> seedSupplier;

    public ScanOperator(final ObservableSource2<T> source, final Callable<R> seedSupplier, final BiMapper<R, ? super T, R> accumulator) {
        super(source);
        this.accumulator = accumulator;
        this.seedSupplier = seedSupplier;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super R> downstream) {
        Object seed;
        try {
            // Calling the supplier once per subscription keeps state apart between subscribers; a
            // null or throwing supplier sends an error downstream without subscribing upstream.
            seed = seedSupplier.call();
            Checks.requireNonNull(seed, "The seed supplied is null");
        } catch (final Throwable ex) {
            Args.throwIfFatal(ex);
            EmptyDisposable3.error(ex, downstream);
            return;
        }
        ((ObservableSource2) value).subscribe(new ScanSubscriber<T, R>(downstream, accumulator, (R) seed));
    }

    public static final class ScanSubscriber<T, R> implements Subscriber<T>, Disposable {
        public Disposable upstream;
        public boolean done;
        public final Subscriber<? super R> downstream;
        public final BiMapper<R, ? super T, R> accumulatorFn;
        public R state;

        public ScanSubscriber(final Subscriber<? super R> downstream, final BiMapper<R, ? super T, R> accumulatorFn, final R state) {
            this.downstream = downstream;
            this.accumulatorFn = accumulatorFn;
            this.state = state;
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public final void onError(final Throwable t) {
            // A second terminal event must not reach downstream, so the error goes to the global
            // handler instead.
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public final void onNext(final T t) {
            if (done) {
                return;
            }
            final R state = this.state;
            Object result;
            try {
                result = accumulatorFn.apply(state, t);
                Checks.requireNonNull(result, "The accumulator returned a null value");
            } catch (final Throwable ex) {
                Args.throwIfFatal(ex);
                // The source is disposed before the error is signalled so it stops sending items,
                // and done then drops any that still arrive.
                upstream.dispose();
                onError(ex);
                return;
            }
            this.state = (R)result;
            downstream.onNext((R)result);
        }

        @Override
        public final void onSubscribe(final Disposable upstream) {
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                downstream.onSubscribe(this);
                // The seed is emitted right after subscribing, so with seed 0, items 1 and 2 and
                // addition as the accumulator, downstream sees 0, 1, 3.
                downstream.onNext(state);
            }
        }
    }
}
