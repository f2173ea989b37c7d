package app.media;

/**
 * Key of an entry in the image caches; the text it names the entry by.
 */
public interface CacheKey2 {
    String toKeyString();
}
