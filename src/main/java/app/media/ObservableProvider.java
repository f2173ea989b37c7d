/*
 * Exposes an Observable of T through getSource.
 */
package app.media;

public interface ObservableProvider<T> {
    Observable<T> getSource();
}
