/*
 * Gathers every item a source emits into a collection and hands that collection to a single-result
 * observer. subscribeActual gets a fresh collection from collectionSupplier for each subscription
 * and then subscribes a CollectSubscriber to the source. That subscriber adds each item, passes
 * the filled collection to onSuccess on completion and forwards errors to onError. getSource
 * builds a CollectObservable over the same source and supplier.
 */
package app.media;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Collect items into a collection then signal it as the single success value.
 *
 */
public final class CollectOperator<T, U extends Collection<? super T>> extends AbstractObservable2<U> implements ObservableProvider<U> {


    public final Callable<U> collectionSupplier;

    public final ObservableSource2<T> source;

    /**
     * With a capacity hint the supplier is an ArrayListSupplier cast to Callable<U>, so the
     * collections it produces are ArrayLists.
     */
    public CollectOperator(ObservableSource2<T> source, int collectionCapacityHint) {
        this.source = source;
        this.collectionSupplier = (Callable<U>) new RxFunctions.ArrayListSupplier<T>(collectionCapacityHint);
    }

    public CollectOperator(ObservableSource2<T> source, Callable<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public final Observable<U> getSource() {
        return new CollectObservable<T, U>(source, collectionSupplier);
    }

    @Override
    public final void subscribeActual(ResultObserver2<? super U> observer) {
        U collection;

        // If the supplier throws or returns null, the exception goes to EmptyDisposable3.error
        // with the observer and the source is not subscribed.
        try {
            collection = collectionSupplier.call();
            Checks.requireNonNull(collection,
                    "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            EmptyDisposable3.error(ex, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, collection));
    }

    public static final class CollectSubscriber<T, U extends Collection<? super T>> implements Subscriber<T>, Disposable {

        public final ResultObserver2<? super U> downstream;

        public U buffer;

        public Disposable upstream;

        public CollectSubscriber(ResultObserver2<? super U> actual, U collection) {
            this.downstream = actual;
            this.buffer = collection;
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
            buffer.add(value);
        }

        @Override
        public final void onError(Throwable e) {
            buffer = null;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            // The field is cleared before onSuccess so the subscriber stops holding the
            // collection; a source that completes without items yields the empty collection.
            U b = buffer;
            buffer = null;
            downstream.onSuccess(b);
        }
    }
}
