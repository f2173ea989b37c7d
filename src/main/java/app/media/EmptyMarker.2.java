package app.media;

/**
 * Has no members; only the type itself is meaningful.
 */
public final class EmptyMarker {}
