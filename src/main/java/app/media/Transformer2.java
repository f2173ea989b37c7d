/*
 * Single-method function that turns a value of type T into an R.
 */
package app.media;

public interface Transformer2<T, R> {
    R apply(T t);
}
