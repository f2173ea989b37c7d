/*
 * A source of T values that it hands to an observer that subscribes.
 */
package app.media;

public interface Publisher<T> {
  void subscribe2(ResultObserver2<? super T> observer);
}
