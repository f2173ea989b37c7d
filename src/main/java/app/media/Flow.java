package app.media;

/**
 * A cold stream of values: each collector gets the values from the start.
 */
public interface Flow<T> {
}
