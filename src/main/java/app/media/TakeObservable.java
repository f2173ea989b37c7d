/*
 * Passes at most count items from an upstream source to one subscriber, then completes it and
 * disposes the upstream. Each subscription gets its own TakeSubscriber, which counts down
 * remaining as items arrive. The done flag lets through only one terminal signal. A count of 0
 * completes the subscriber when the subscription is made, and it never sees the TakeSubscriber.
 */
package app.media;

public final class TakeObservable<T> extends ObjectHolder<T, T> {

    public final long count;

    public TakeObservable(ObservableSource2<T> observableSource2, long count) {
        super(observableSource2);
        this.count = count;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // Each subscriber gets a fresh counter, so repeated subscriptions are counted
        // independently.
        TakeObservable.TakeSubscriber<T> takeSubscriber = new TakeObservable.TakeSubscriber<T>(subscriber, this.count);
        ((ObservableSource2) this.value).subscribe(takeSubscriber);
    }

    public static final class TakeSubscriber<T> implements Subscriber<T>, Disposable {
        public boolean done;
        public final Subscriber<? super T> downstream;
        public long remaining;

        public Disposable upstream;

        public TakeSubscriber(Subscriber<? super T> downstream, long remaining) {
            this.downstream = downstream;
            this.remaining = remaining;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (this.done) {
                // An error after termination cannot go downstream, so it is passed to the global
                // handler.
                RxPlugins.reportUnhandledError(throwable);
            } else {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onError(throwable);
            }
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                long l = this.remaining;
                this.remaining = l - 1;
                // With count 2, the first item takes remaining from 2 to 1 and is sent on. The
                // second takes it to 0, is sent on and then completes.
                if (l > 0) {
                    // Checked before forwarding, so completion follows the last allowed item.
                    boolean stop = this.remaining == 0;
                    this.downstream.onNext(t);
                    if (stop) {
                        this.onComplete();
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // A second upstream is rejected, and the first one is kept.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                long l = this.remaining;
                Subscriber<? super T> subscriber = this.downstream;

                if (l == 0) {
                    this.done = true;
                    disposable.dispose();
                    EmptyDisposable3.complete(subscriber);
                } else {
                    subscriber.onSubscribe(this);
                }
            }
        }
    }
}
