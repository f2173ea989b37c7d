package app.media;

/**
 * A source of values of type T, delivered to a SingleResultListener.
 */
public interface ObservableSource<T> {

    /**
     * @param observer
     *            observer to subscribe to this observable
     */
    void subscribe(SingleResultListener<? super T> observer);

}
