/*
 * Subscribes the held source with each subscriber wrapped in a SerializedObserver, adding no other
 * behaviour.
 */
package app.media;

public final class ObservableWrapper2<T> extends ObjectHolder<T, T> {
    public ObservableWrapper2(Object source) {
       super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        SerializedObserver observer = new SerializedObserver(t);
        ((ObservableSource2) value).subscribe(observer);
    }
}
