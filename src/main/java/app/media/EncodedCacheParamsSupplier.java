package app.media;

/**
 * The encoded memory cache's parameters (Fresco's DefaultEncodedMemoryCacheParamsSupplier): handed
 * to CountingMemoryCache, which then sizes the cache by Fresco's encoded defaults (1, 2 or 4 MB by
 * the heap, unbounded entries), unlike the bitmap cache's MemoryInfoProvider.
 */
public final class EncodedCacheParamsSupplier {
}
