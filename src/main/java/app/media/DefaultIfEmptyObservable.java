package app.media;

/**
 * Relays the source; a source that completes without an item emits the default item first.
 */
public final class DefaultIfEmptyObservable<T> extends ObjectHolder<T, T> {
    public final T defaultItem;

    public DefaultIfEmptyObservable(ObservableSource2<T> source, T defaultItem) {
        super(source);
        this.defaultItem = defaultItem;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super T> downstream) {
        ((ObservableSource2<T>) this.value).subscribe(new Subscriber<T>() {
            boolean empty = true;

            @Override
            public void onSubscribe(Disposable d) {
                downstream.onSubscribe(d);
            }

            @Override
            public void onNext(T item) {
                empty = false;
                downstream.onNext(item);
            }

            @Override
            public void onError(Throwable error) {
                downstream.onError(error);
            }

            @Override
            public void onComplete() {
                if (empty) {
                    downstream.onNext(defaultItem);
                }
                downstream.onComplete();
            }
        });
    }
}
