package app.media;

/**
 * Takes one value.
 */
public interface Callback3<T> {
    void accept(T t);
}
