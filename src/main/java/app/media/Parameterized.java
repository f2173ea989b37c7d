package app.media;

/**
 * Marker interface with no methods, parameterized by its presenter type.
 */
public interface Parameterized<P> {
}
