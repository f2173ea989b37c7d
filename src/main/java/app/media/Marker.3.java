package app.media;

/**
 * Declares no members; it only tags implementing types.
 */
public interface Marker {}
