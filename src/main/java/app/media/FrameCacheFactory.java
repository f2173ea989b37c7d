package app.media;

import java.util.LinkedHashSet;

/**
 * The animation frame cache: cachedKeys holds the frames held only by the cache, which can be
 * reused (SubscriptionListener keeps it up to date).
 */
public class FrameCacheFactory {
    public final LinkedHashSet<CacheKey2> cachedKeys = new LinkedHashSet<>();
}
