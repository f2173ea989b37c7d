package app.media;

public interface ProducerFactory {
    CloseableImage create(FetchResult fetchResult, int length, Flag4 flag, CacheKey3 cacheKey);
}
