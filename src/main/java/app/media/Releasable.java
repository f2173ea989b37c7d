package app.media;

/**
 * A value LruMap releases when it drops it.
 */
public interface Releasable {
    void release();
}
