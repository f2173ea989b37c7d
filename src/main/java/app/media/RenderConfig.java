/*
 * Mutable holder with no behavior, grouping resources, an executor, an enabled-flag supplier, an
 * image cache and two collaborators.
 */
package app.media;

import android.content.res.Resources;

import java.util.concurrent.Executor;

public final class RenderConfig {
    public Resources resources;
    public ReleaseManager pipeline;
    public DrawableProvider decoder;
    public Executor executor;
    public ValueSupplier2<Boolean> enabled;
    public MemoryCache<CacheKey2, CloseableImage> cache;
}
