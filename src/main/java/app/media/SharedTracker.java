package app.media;

/**
 * The image pipeline's cache statistics tracker. It keeps no statistics; one instance is shared by
 * every pipeline config.
 */
public final class SharedTracker {
    public static SharedTracker instance;
    public final int kind;

    public SharedTracker(int kind) {
        this.kind = kind;
    }
}
