/*
 * Contract for building a CloseableImage from an EncodedImage, length, Flag and cache key.
 */
package app.media;

public interface ProducerFactory {
    CloseableImage create(EncodedImage fetchResult, int length, Flag flag, CacheKey3 cacheKey);
}
