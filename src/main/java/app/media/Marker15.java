package app.media;

/**
 * Marks HexUtil; no member is asked of it.
 */
public interface Marker15 {
}
