package app.media;

/**
 * A memory cache of shared references: get hands out a new reference to a cached value, cache
 * stores one and returns the cached reference.
 */
public interface MemoryCache<K, V> {
    ResourceReference<V> get(K key);

    ResourceReference<V> cache(K key, ResourceReference<V> value);

    /** Told when a key's entry becomes, or stops being, held only by the cache. */
    interface EntryStateObserver<K> {
        void updateSubscriber(Object key, boolean isExclusive);
    }
}
