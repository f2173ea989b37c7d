/*
 * Resubscribes to a source after an error while a retry budget remains and a predicate accepts the
 * error; otherwise the error goes downstream. subscribeActual gives the downstream one shared
 * AtomicDisposable, and RetryObserver swaps each new upstream into it, so downstream disposal
 * cancels whichever attempt is live. Items and completion pass straight through.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetryPredicate<T> extends ObjectHolder<T, T> {

    public final Predicate2<? super Throwable> predicate;

    public final long count;

    public ObservableRetryPredicate(ObservableSource2<T> source, long count, Predicate2<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
        this.count = count;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        // Downstream receives this holder before the first attempt, and the same handle stays
        // valid across every resubscription.
        AtomicDisposable sa = new AtomicDisposable();
        observer.onSubscribe(sa);

        Predicate2<? super Throwable> predicate = this.predicate;
        long n = count;
        ObservableSource2<T> source = (ObservableSource2<T>) this.value;

        RetryObserver<T> rs = new RetryObserver<>(observer, n, predicate, sa, source);
        rs.subscribeNext();
    }

    public static final class RetryObserver<T>
            extends AtomicInteger
            implements Subscriber<T> {

        private static final long serialVersionUID = -7098360935104053232L;

        final Subscriber<? super T> downstream;

        final AtomicDisposable upstream;

        final ObservableSource2<? extends T> source;

        final Predicate2<? super Throwable> predicate;

        /**
         * Retries still allowed; Long.MAX_VALUE means unlimited and is never decremented.
         */
        long remaining;

        public RetryObserver(Subscriber<? super T> actual, long count,
                Predicate2<? super Throwable> predicate, AtomicDisposable sa, ObservableSource2<? extends T> source) {
            this.downstream = actual;
            this.upstream = sa;
            this.source = source;
            this.predicate = predicate;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream.replace(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Example with count 2: the first error sees r=2 and may retry, the second sees r=1
            // and may retry, and the third sees r=0 and goes downstream, so count bounds the
            // number of resubscriptions.
            long r = remaining;
            if (r != Long.MAX_VALUE) {
                remaining = r - 1;
            }
            if (r != 0) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable e) {
                    Args.throwIfFatal(e);
                    downstream.onError(new CompositeException(t, e));
                    return;
                }

                if (b) {
                    subscribeNext();
                } else {
                    downstream.onError(t);
                }
            } else {
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        // Resubscribes to the source; requests arriving during a running subscribe are drained by the loop.
        public void subscribeNext() {
            // The counter guards against reentrancy. If an error arrives synchronously inside
            // source.subscribe, the nested call only increments the counter, and this loop
            // subscribes again instead of recursing, which keeps the stack depth flat.
            if (getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {
                    // Stops retrying once downstream has disposed the shared holder.
                    if (upstream.isDisposed()) {
                        return;
                    }

                    source.subscribe(this);

                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }
    }
}
