/*
 * Generic supplier interface; its single get method returns Object rather than T.
 */
package app.media;

public interface ValueSupplier4<T> {
        Object get();
    }
