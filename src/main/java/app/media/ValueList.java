package app.media;

/**
 * Releases a value once nothing refers to it any more (a pool takes it back, a Closeable is closed).
 */
public interface ValueList<V> {
    void release(V value);
}
