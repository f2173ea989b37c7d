/*
 * A named item exposing its source, owning cache key and close().
 */
package app.media;

public interface Descriptor {
    String getName();

    SourceReference getSource();

    CacheKey2 getOwner();

    void close();
}
