package app.media;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Gathers every item of the source into a fresh collection and emits it once, at completion.
 */
public final class CollectObservable<T, U extends Collection<? super T>> extends ObjectHolder<T, U> {
    public final Callable<U> collectionSupplier;

    public CollectObservable(ObservableSource2<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribeActual(Subscriber<? super U> observer) {
        U collection;
        try {
            collection = Checks.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection.");
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            EmptyDisposable3.error(e, observer);
            return;
        }
        ((ObservableSource2<T>) value).subscribe(new CollectObserver<T, U>(observer, collection));
    }

    public static final class CollectObserver<T, U extends Collection<? super T>> implements Subscriber<T>, Disposable {
        public final Subscriber<? super U> downstream;
        public Disposable upstream;
        public U collection;

        public CollectObserver(Subscriber<? super U> downstream, U collection) {
            this.downstream = downstream;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            collection.add(t);
        }

        @Override
        public void onError(Throwable e) {
            collection = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            U c = collection;
            collection = null;
            downstream.onNext(c);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
