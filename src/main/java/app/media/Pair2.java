package app.media;

/**
 * Marker interface with two type parameters and no methods.
 */
public interface Pair2<T1, T2> {
}
