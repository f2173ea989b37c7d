/*
 * Passes on only the element at a zero-based position of the wrapped source, or a fallback when
 * the source ends first. subscribeActual subscribes one ElementAtSubscriber per downstream
 * subscriber, which counts incoming items. On reaching index, it emits that item, completes and
 * disposes the upstream. If the source completes early, a non-null defaultValue is emitted; a null
 * one with errorIfEmpty set yields NoSuchElementException; otherwise the downstream just
 * completes.
 */
package app.media;

import java.util.NoSuchElementException;

public final class FlowableElementAt<T> extends ObjectHolder<T, T> {

    public final long index;

    public final T defaultValue;

    public final boolean errorIfEmpty;

    public FlowableElementAt(ObservableSource2<T> observableSource, long index, T defaultValue, boolean errorIfEmpty) {
        super(observableSource);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorIfEmpty = errorIfEmpty;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        T defaultValue = this.defaultValue;
        boolean errorIfEmpty = this.errorIfEmpty;
        long index = this.index;
        ((ObservableSource2) this.value).subscribe(new ElementAtSubscriber<>(subscriber, index, defaultValue, errorIfEmpty));
    }

    public static final class ElementAtSubscriber<T> implements Subscriber<T>, Disposable {

        public final Subscriber<? super T> downstream;

        public final T defaultValue;

        public final long index;

        public final boolean errorIfEmpty;

        public Disposable upstream;

        /**
         * Number of items skipped so far; an item is emitted when count equals index, so index 2
         * over A, B, C, D emits C.
         */
        public long count;

        /**
         * Set once a terminal event has been sent downstream; later items and completions are then
         * ignored, and later errors go to RxPlugins.reportUnhandledError.
         */
        public boolean done;

        public ElementAtSubscriber(Subscriber<? super T> subscriber, long index, T defaultValue, boolean errorIfEmpty) {
            this.downstream = subscriber;
            this.index = index;
            this.defaultValue = defaultValue;
            this.errorIfEmpty = errorIfEmpty;
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                Subscriber<? super T> subscriber = this.downstream;
                T defaultValue = this.defaultValue;
                if (defaultValue == null && this.errorIfEmpty) {
                    subscriber.onError(new NoSuchElementException());
                } else {
                    if (defaultValue != null) {
                        subscriber.onNext(defaultValue);
                    }
                    subscriber.onComplete();
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                RxPlugins.reportUnhandledError(th);
            } else {
                this.done = true;
                this.downstream.onError(th);
            }
        }

        @Override
        public final void onNext(T obj) {
            if (!this.done) {
                long j = this.count;
                if (j == this.index) {
                    // done is set before disposing the upstream, so any onNext or onComplete
                    // arriving afterwards is ignored and any onError is reported as unhandled.
                    this.done = true;
                    this.upstream.dispose();
                    Subscriber<? super T> subscriber = this.downstream;
                    subscriber.onNext(obj);
                    subscriber.onComplete();
                    return;
                }
                this.count = j + 1;
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // Only a disposable accepted by DisposableHelper.validate is kept, and this object is
            // then handed downstream so that a downstream dispose reaches the upstream through
            // dispose().
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
