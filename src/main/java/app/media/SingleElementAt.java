/*
 * Emits the item at a zero-based index of a source as a single result, or plain completion if the
 * source ends before reaching that index. ElementAtObserver counts the items it passes over. On a
 * match it disposes the upstream and sends the item. getSource offers the same selection as a
 * FlowableElementAt over the same source and index.
 */
package app.media;

public final class SingleElementAt<T> extends AbstractObservable<T> implements ObservableProvider<T> {

    public final ObservableSource2<T> source;
    public final long index;

    public SingleElementAt(ObservableSource2<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final Observable<T> getSource() {
        return new FlowableElementAt<T>(source, index, null, false);
    }

    @Override
    public final void subscribeActual(SingleResultListener<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index));
    }

    public static final class ElementAtObserver<T> implements Subscriber<T>, Disposable {

        public final SingleResultListener<? super T> downstream;

        public final long index;

        public Disposable upstream;

        /**
         * Number of items passed over so far, which equals the index of the next item to arrive.
         */
        public long count;

        public boolean done;

        public ElementAtObserver(SingleResultListener<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public final void onSubscribe(Disposable d) {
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

            long c = count;
            // Example with index 2 and items a, b, c: a and b raise count to 1 and 2, then c
            // matches and is delivered.
            if (c == index) {
                done = true;
                // The upstream is disposed before onSuccess so the source can stop emitting; done
                // also ignores anything that still arrives.
                upstream.dispose();
                downstream.onSuccess(t);
            } else {
                count = c + 1;
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            // Reached only when the index was never hit, so the downstream gets completion with no
            // value.
            if (!done) {
                done = true;
                downstream.onComplete();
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
