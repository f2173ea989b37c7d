/*
 * On each get call, returns the cache directory of the application context reached through the
 * builder's context field.
 */
package app.media;

public final class CacheDirProvider implements ValueSupplier2 {
    public final DiskCacheConfig.Builder contextHolder;

    public CacheDirProvider(DiskCacheConfig.Builder builder) {
        this.contextHolder = builder;
    }

    @Override
    public final Object get() {
        return this.contextHolder.context.getApplicationContext().getCacheDir();
    }
}
