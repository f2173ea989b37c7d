/*
 * Waits to subscribe to a source until a trigger source emits its first item or completes, then
 * relays the source's signals downstream. Downstream receives one arbiter at subscription, and the
 * trigger's and then the source's upstream handles are passed to it in turn. The done flag limits
 * the source to a single subscription and sends later trigger errors to the global error handler.
 */
package app.media;

public final class DelayUntilObservable<T, U> extends Observable<T> {

    public final ObservableSource2<? extends T> source;
    public final ObservableSource2<U> other;

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        AtomicDisposable serial = new AtomicDisposable();
        observer.onSubscribe(serial);
        OtherObserver otherObserver = new OtherObserver(serial, observer);
        // Only the trigger is subscribed here; the main source waits for OtherObserver.onComplete.
        this.other.subscribe(otherObserver);
    }

    public final class OtherObserver implements Subscriber<U> {

        public final AtomicDisposable arbiter;
        public final Subscriber<? super T> downstream;
        public boolean done;

        @Override
        public final void onSubscribe(Disposable d) {
            this.arbiter.update(d);
        }

        @Override
        public final void onNext(U t) {
            // Any first item counts as completion; later items and the real completion find done
            // set and do nothing.
            onComplete();
        }

        @Override
        public final void onError(Throwable t) {
            if (this.done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            this.done = true;
            // A trigger error before any item ends the stream, and the main source is never
            // subscribed.
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                DelayUntilObservable.this.source.subscribe(new SourceObserver());
            }
        }

        public OtherObserver(AtomicDisposable serial, Subscriber<? super T> child) {
            this.arbiter = serial;
            this.downstream = child;
        }

        public final class SourceObserver implements Subscriber<T> {
            @Override
            public final void onSubscribe(Disposable d) {
                OtherObserver.this.arbiter.update(d);
            }

            @Override
            public final void onNext(T t) {
                // Source signals pass through unchanged, with no done checks of their own.
                OtherObserver.this.downstream.onNext(t);
            }

            @Override
            public final void onError(Throwable t) {
                OtherObserver.this.downstream.onError(t);
            }

            @Override
            public final void onComplete() {
                OtherObserver.this.downstream.onComplete();
            }
        }
    }

    public DelayUntilObservable(ObservableSource2<? extends T> observable, ObservableSource2<U> observableSource) {
        this.source = observable;
        this.other = observableSource;
    }
}
