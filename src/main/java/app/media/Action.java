package app.media;

/**
 * A drawable that holds caches; run2 drops them when the drawable is let go.
 */
public interface Action {
    void run2();
}
