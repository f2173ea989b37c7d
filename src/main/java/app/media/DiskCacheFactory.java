/*
 * Builds a DiskCache over a DirectoryStorage made from the options' base directory and clock, with
 * fixed size parameters and its own worker thread.
 */
package app.media;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskCacheFactory {
    public StateChecks config;

    public final DiskCache create(DiskCacheConfig options) {
        StateChecks sourceConfig = this.config;
        // The getClass calls act as null checks: a null config or options throws
        // NullPointerException before anything is built.
        sourceConfig.getClass();
        options.getClass();
        ValueSupplier2<File> cacheLocation = options.baseDirectory;
        DeviceModel clock = options.clock;
        DirectoryStorage digestStrategy = new DirectoryStorage(cacheLocation, clock);
        // Every call creates a new single-thread executor that the returned cache receives.
        ExecutorService workerPool = Executors.newSingleThreadExecutor();
        // The three sizes are 2, 10 and 40 MiB (2 × 1048576, 10 × 1048576, 40 × 1048576).
        DiskCache.Params evictionPolicy = new DiskCache.Params(2097152L, 10485760L, 41943040L);
        DiskCache cache = new DiskCache(digestStrategy, options.evictionComparator, evictionPolicy, options.eventListener, clock, workerPool);
        return cache;
    }
}
