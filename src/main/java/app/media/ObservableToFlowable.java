/*
 * Turns a source into a completion-only stream: doSubscribe subscribes to the source with an
 * IgnoreNextObserver, which drops every item and passes only onSubscribe, onError and onComplete
 * on to a CompletionObserver. getSource instead wraps the same source in an
 * IgnoreElementsObservable.
 */
package app.media;

public final class ObservableToFlowable<T> extends SafeSubscriber implements ObservableProvider<T> {
    public final ObservableSource2<T> source;

    public ObservableToFlowable(final ObservableSource2<T> source) {
        this.source = source;
    }

    @Override
    public final Observable<T> getSource() {
        return new IgnoreElementsObservable<>(this.source);
    }

    @Override
    public final void doSubscribe(final CompletionObserver subscriber) {
        this.source.subscribe(new IgnoreNextObserver<>(subscriber));
    }

    /**
     * Dispose and isDisposed go straight to the source's disposable, so they are only usable after
     * onSubscribe has stored it.
     */
    public static final class IgnoreNextObserver<T> implements Subscriber<T>, Disposable {
        public final CompletionObserver downstream;

        public Disposable upstream;

        public IgnoreNextObserver(final CompletionObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // Unlike the other observers in this package, this one stores the disposable without
            // validating it first.
            this.upstream = d;
            this.downstream.onSubscribe(this);
        }

        @Override
        public final void onNext(T t) {
            //ignored required by Observer
        }

        @Override
        public final void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

    }

}
