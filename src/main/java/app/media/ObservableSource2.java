/*
 * Describes a source that pushes its items to the Subscriber given at subscription.
 */
package app.media;

public interface ObservableSource2<T> {

    void subscribe(Subscriber<? super T> subscriber);
}
