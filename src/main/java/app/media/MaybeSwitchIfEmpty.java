/*
 * One observer object serves both the first source and the fallback source. Its atomic reference
 * holds whichever upstream Disposable is current, so disposing it from downstream cancels
 * whichever source is active. The inMaybe flag records whether anything was emitted or the switch
 * has already happened.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Relays the source. When the source completes without emitting, it subscribes to other and relays that instead.
 */
public final class MaybeSwitchIfEmpty<T> extends ObjectHolder<T, T> {
    public final ObservableSource<? extends T> other;

    public MaybeSwitchIfEmpty(Observable<T> source, ObservableSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        MaybeSwitchIfEmpty.SwitchIfEmptyObserver<T> parent = new MaybeSwitchIfEmpty.SwitchIfEmptyObserver<>(observer, this.other);
        ((ObservableSource2) this.value).subscribe(parent);
    }

    public static final class SwitchIfEmptyObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, SingleResultListener<T>, Disposable {
        private static final long serialVersionUID = -1953724749712440952L;
        final Subscriber<? super T> downstream;
        ObservableSource<? extends T> other;
        boolean inMaybe;

        public SwitchIfEmptyObserver(Subscriber<? super T> actual, ObservableSource<? extends T> other) {
            this.downstream = actual;
            this.other = other;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts a new upstream only while the reference is empty. The inMaybe check
            // stops the fallback's onSubscribe from calling downstream onSubscribe a second time.
            if (DisposableHelper.setOnce(this, d) && !this.inMaybe) {
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            // Once an item arrives, the stream counts as non-empty, so a later onComplete ends
            // downstream instead of switching sources.
            this.inMaybe = true;
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (this.inMaybe) {
                this.downstream.onComplete();
            } else {
                // upstream was empty: switch to the fallback source
                this.inMaybe = true;
                // Clears the finished upstream from the reference without disposing it, so setOnce
                // will accept the fallback's Disposable.
                DisposableHelper.replace(this, (Disposable) null);
                ObservableSource<? extends T> o = this.other;
                // Clearing the field before subscribing means the fallback is subscribed at most
                // once, and the reference to it is released.
                this.other = null;
                o.subscribe(this);
            }

        }

        /**
         * A fallback that delivers a single value is passed on as one item followed by completion.
         */
        @Override
        public void onSuccess(T value) {
            this.downstream.onNext(value);
            this.downstream.onComplete();
        }
    }
}
