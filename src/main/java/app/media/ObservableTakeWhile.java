/*
 * Operator that forwards each item downstream and ends the stream on the first item for which the
 * predicate returns true. subscribeActual wraps the downstream subscriber in a TakeWhileObserver
 * and subscribes it to the source held in value. The observer owns the upstream Disposable and a
 * done flag that keeps terminal events from reaching downstream more than once.
 */
package app.media;

public final class ObservableTakeWhile<T> extends ObjectHolder<T, T>
{
    public final Predicate2<? super T> predicate;

    public ObservableTakeWhile(ObservableSource2<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        ObservableTakeWhile.TakeWhileObserver<T> takeWhileObserver = new ObservableTakeWhile.TakeWhileObserver<T>(observer, this.predicate);
        ((ObservableSource2)value).subscribe(takeWhileObserver);
    }

    public static final class TakeWhileObserver<T>
            implements Subscriber<T>, Disposable
    {
        /**
         * Upstream disposable, set in onSubscribe; dispose and isDisposed need it set first.
         */
        public Disposable d;
        /**
         * Set once a terminal event has gone downstream; later items are dropped and later errors
         * rerouted.
         */
        public boolean done;
        public final Subscriber<? super T> downstream;
        public final Predicate2<? super T> predicate;

        public TakeWhileObserver(Subscriber<? super T> observer, Predicate2<? super T> predicate)
        {
            downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void dispose() {
            d.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return d.isDisposed();
        }

        @Override
        public final void onComplete() {
            // A second completion, or one after an error or predicate stop, is ignored.
            if (!done) {
                done = true;
                downstream.onComplete();
                return;
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            if (!done) {
                done = true;
                downstream.onError(throwable);
                return;
            }
            // Errors after termination cannot go downstream, so they go to the global handler
            // instead.
            RxPlugins.reportUnhandledError(throwable);
        }

        @Override
        public final void onNext(T value) {
            if (done) {
                return;
            }
            Subscriber<? super T> observer = downstream;
            // The item is delivered before the predicate runs, so the item that ends the stream is
            // still emitted. Example: items 1, 2, 3 with predicate x == 2 deliver 1 and 2, then
            // complete, and 3 is dropped.
            observer.onNext(value);
            try {
                boolean bl = predicate.test(value);
                if (!bl) {
                    return;
                }
            } catch (Throwable e) {
                // Fatal errors are rethrown; others cancel upstream and go downstream as onError.
                Args.throwIfFatal(e);
                d.dispose();
                onError(e);
                return;
            }
            // done is set before dispose and onComplete, so any event arriving during them is
            // dropped.
            done = true;
            d.dispose();
            observer.onComplete();
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // Only when validate accepts the new disposable is it stored and this observer handed
            // downstream, so downstream cancellation reaches upstream through dispose.
            if (DisposableHelper.validate(this.d, d)) {
                this.d = d;
                downstream.onSubscribe(this);
            }
        }
    }

}
