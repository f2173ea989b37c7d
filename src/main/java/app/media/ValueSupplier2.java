/*
 * Supplier of a single value of type T through get.
 */
package app.media;

public interface ValueSupplier2<T> {
    T get();
}
