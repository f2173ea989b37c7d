/*
 * Drops the first skipCount items of a source and forwards the rest, along with errors and
 * completion, to the downstream subscriber. Each subscription creates a SkipSubscriber with its
 * own countdown, so several subscribers skip independently. The subscriber sits between upstream
 * and downstream as the Disposable, relaying dispose and isDisposed to the upstream handle.
 */
package app.media;

/**
 * Skips the first count items emitted by the source.
 *
 * @param <T> the value type
 */
public final class SkipOperator<T> extends ObjectHolder<T, T> {

    public final long skipCount;

    public SkipOperator(ObservableSource2<T> source, long skip) {
        super(source);
        this.skipCount = skip;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        ((ObservableSource2<T>) value).subscribe(new SkipSubscriber<>(observer, skipCount));
    }

    public static final class SkipSubscriber<T> implements Subscriber<T>, Disposable {

        public final Subscriber<? super T> downstream;

        public Disposable upstream;

        public long remaining;

        public SkipSubscriber(Subscriber<? super T> actual, long count) {
            this.downstream = actual;
            this.remaining = count;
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
        public final void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T value) {
            // Counts down while remaining is nonzero. With a skip of 2 the items a, b, c yield
            // only c, and with a skip of 0 every item passes.
            long r = remaining;
            if (r != 0L) {
                remaining = r - 1;
            } else {
                downstream.onNext(value);
            }
        }

        @Override
        public final void onError(Throwable e) {
            // Errors and completion are passed on even if fewer than skipCount items arrived.
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }
    }
}
