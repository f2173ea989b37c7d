/*
 * Single-method test that returns true when a value matches.
 */
package app.media;

public interface Predicate2<T> {
    boolean test(T value);
}
