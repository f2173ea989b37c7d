package app.media;

public interface ProducerFactory {
    CloseableImage create(EncodedImage fetchResult, int length, Flag4 flag, CacheKey3 cacheKey);
}
