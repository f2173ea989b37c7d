/*
 * Counts the items of the source held in value and emits that total as one Long when the source
 * completes. CountObserver increments a counter on each onNext, passes disposal and disposal
 * checks through to the upstream, and forwards errors without emitting any count.
 */
package app.media;

public final class CountingObservable<T> extends ObjectHolder<T, Long> {

    public static final class CountObserver implements Subscriber<Object>, Disposable {
        public final Subscriber<? super Long> downstream;
        /**
         * Starts at zero for each subscription, since every subscribeActual creates a new
         * observer.
         */
        public long count;
        public Disposable upstream;

        public CountObserver(Subscriber<? super Long> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        /**
         * For three onNext calls followed by completion, the downstream gets 3 and then
         * onComplete. An empty source gives 0.
         */
        @Override
        public final void onComplete() {
            Subscriber<? super Long> subscriber = this.downstream;
            subscriber.onNext(Long.valueOf(this.count));
            subscriber.onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(Object obj) {
            this.count++;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // Keeps the upstream and announces itself downstream only when validate accepts the
            // new Disposable.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }

    public CountingObservable(Object obj) {
        super(obj);
    }

    @Override
    public final void subscribeActual(Subscriber<? super Long> subscriber) {
        ((ObservableSource2) this.value).subscribe(new CountObserver(subscriber));
    }
}
