/*
 * Abstract base whose items compare with others of the same type parameter.
 */
package app.media;

public abstract class ComparableItem<T> implements Comparable<ComparableItem<T>> {
}
