/*
 * The wrapper observer sits between the source and a SingleResultListener and buffers at most one
 * value until the source completes. The done flag guards every terminal path, so the downstream
 * gets at most one terminal signal, and late errors go to RxPlugins instead.
 */
package app.media;

import app.media.Subscriber;
import app.media.Disposable;
import app.media.DisposableHelper;

/**
 * Emits the single element of the source, completes when the source is empty
 * and signals an error when it has more than one element.
 *
 * @param <T> The value type of the source
 */
public final class SingleElementObservable<T> extends AbstractObservable<T> {

    public final ObservableSource2<T> source;

    public SingleElementObservable(ObservableSource2<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleResultListener<? super T> observer) {
        // Each subscription gets a fresh observer, so no value or done flag is shared between
        // subscribers.
        source.subscribe(new SingleElementObserver<T>(observer));
    }

    public static final class SingleElementObserver<T> implements Subscriber<T>, Disposable {
        public final SingleResultListener<? super T> downstream;

        /**
         * Set in onSubscribe; dispose and isDisposed dereference it, so they may only be called
         * after the source has subscribed.
         */
        public Disposable upstream;

        /**
         * First element held until completion; null means none seen yet, so a null element would
         * count as no element.
         */
        public T value;

        public boolean done;

        public SingleElementObserver(SingleResultListener<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // The upstream is stored and the downstream informed only when
            // DisposableHelper.validate accepts the new Disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            // A second element ends the stream. Example: the source emits 1 then 2, so 1 is
            // stored, 2 disposes the source and raises the error, and a later onComplete is
            // ignored because done is set.
            if (value != null) {
                done = true;
                upstream.dispose();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            value = t;
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                // An error after termination can no longer go downstream, so it is handed to
                // RxPlugins.
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            done = true;
            T v = value;
            // Clearing value drops the reference before signaling. Empty source: v is null and
            // downstream gets onComplete; one element gives onSuccess with it.
            value = null;
            if (v == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(v);
            }
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
