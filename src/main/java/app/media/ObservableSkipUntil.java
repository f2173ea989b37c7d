/*
 * Drops items from the main source until a second source emits or completes, then passes every
 * later main item through. subscribeActual wraps the downstream in a SerializedObserver and shares
 * one two-slot ArrayCompositeDisposable between both observers as the downstream's disposable. It
 * subscribes the other source first so that source can open the gate before the main source
 * starts.
 */
package app.media;

public final class ObservableSkipUntil<T, U> extends ObjectHolder<T, T> {
    public final ObservableSource2<U> other;

    public ObservableSkipUntil(ObservableSource2<T> source, ObservableSource2<U> other2) {
        super(source);
        this.other = other2;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        SerializedObserver serializedObserver = new SerializedObserver(observer);
        // Slot 0 holds the main source's disposable and slot 1 the other source's, so disposing
        // the arbiter cancels both.
        ArrayCompositeDisposable subscriptionArbiter = new ArrayCompositeDisposable(2);
        serializedObserver.onSubscribe(subscriptionArbiter);
        SkipUntilMainObserver skipUntilMainObserver = new SkipUntilMainObserver(serializedObserver, subscriptionArbiter);
        OtherObserver otherObserver = new OtherObserver(subscriptionArbiter, skipUntilMainObserver, serializedObserver);
        this.other.subscribe(otherObserver);
        ((ObservableSource2) this.value).subscribe(skipUntilMainObserver);
    }

    public final class OtherObserver implements Subscriber<U> {
        public final ArrayCompositeDisposable arbiter;
        public final SerializedObserver<T> downstream;
        public final SkipUntilMainObserver<T> mainObserver;
        public Disposable upstream;

        public OtherObserver(ArrayCompositeDisposable sa, SkipUntilMainObserver<T> main, SerializedObserver<T> serial) {
            this.arbiter = sa;
            this.mainObserver = main;
            this.downstream = serial;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.arbiter.setResource(1, d);
            }
        }

        @Override
        public final void onNext(U t) {
            // Only the first item from the other source matters, so that subscription is dropped
            // at once after it.
            this.upstream.dispose();
            this.mainObserver.otherSignaled = true;
        }

        @Override
        public final void onError(Throwable t) {
            // An error from the other source cancels both sources and ends the downstream with
            // that error.
            this.arbiter.dispose();
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            this.mainObserver.otherSignaled = true;
        }
    }

    public static final class SkipUntilMainObserver<T> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;
        public boolean gateOpened;
        /**
         * The flag is volatile because the other source may set it on a different thread from the
         * one delivering main items.
         */
        public volatile boolean otherSignaled;
        public final ArrayCompositeDisposable sa;
        public Disposable upstream;

        public SkipUntilMainObserver(SerializedObserver actual, ArrayCompositeDisposable sa2) {
            this.downstream = actual;
            this.sa = sa2;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.sa.setResource(0, d);
            }
        }

        @Override
        public final void onNext(T t) {
            // gateOpened is a plain field that remembers the gate is open, so after the first item
            // passes, the volatile flag is no longer read.
            if (!this.gateOpened) {
                if (!this.otherSignaled) {
                    return;
                }
                this.gateOpened = true;
            }
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable t) {
            this.sa.dispose();
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            this.sa.dispose();
            this.downstream.onComplete();
        }
    }
}
