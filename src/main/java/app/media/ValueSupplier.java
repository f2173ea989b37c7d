package app.media;

/**
 * Gives a value on each get.
 */
public interface ValueSupplier<T> {
    T get();
}
