package app.media;

public final class SubscriptionListener implements MemoryCache.EntryStateObserver<CacheKey2> {
    public final FrameCacheFactory owner;

    public SubscriptionListener(FrameCacheFactory frameCacheFactory) {
        owner = frameCacheFactory;
    }

    public final void updateSubscriber(Object obj, boolean cached) {
        final CacheKey2 key = (CacheKey2) obj;
        final FrameCacheFactory cacheFactory = owner;
        // The lock is the factory itself, so these updates are serialised with other code locking
        // that factory. cached true adds the key and false removes it.
        synchronized (cacheFactory) {
            if (cached) {
                cacheFactory.cachedKeys.add(key);
            } else {
                cacheFactory.cachedKeys.remove(key);
            }
        }
    }
}
