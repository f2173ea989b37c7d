package app.media;

/**
 * Marker interface with no methods, parameterized by a ContentEntity type.
 */
public interface Parameterized<P extends ContentEntity> {
}
