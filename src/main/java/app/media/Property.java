/*
 * Declares a named value with get and set, observer registration and a callback setter.
 */
package app.media;

public interface Property<T> {
    void addObserver(Observer<T> observer);

    void setCallback(ActivityBridge activityBridge);

    String getName();

    T get();
    void set(T t);
}
