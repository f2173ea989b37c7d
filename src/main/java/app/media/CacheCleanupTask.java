/*
 * Callable that evicts one key from a BufferedDiskCache. It first drops the key from the staging
 * area, then, holding the disk cache's lock, removes every resource id derived from the key from
 * both storage and the resource index. It always returns null.
 */
package app.media;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CacheCleanupTask implements Callable {
    public final BufferedDiskCache owner;
    public final CacheKey2 file;

    public CacheCleanupTask(BufferedDiskCache bufferedDiskCache, CacheKey2 cacheKey2) {
        this.owner = bufferedDiskCache;
        this.file = cacheKey2;
    }

    @Override
    public final Object call() {
        this.owner.stagingArea.remove(this.file);
        Marker16 marker16 = this.owner.fileCache;
        CacheKey2 file = this.file;
        // The cast assumes the owner's fileCache is a DiskCache; any other Marker16 throws
        // ClassCastException here.
        DiskCache cache = (DiskCache) marker16;
        synchronized (cache.lock) {
            try {
                // If deriving the ids throws IOException, no entries are removed and call still
                // returns null.
                ArrayList resourceIds = AppInitializer.getResourceIds(file);
                for (int i = 0; i < resourceIds.size(); i++) {
                    String str = (String) resourceIds.get(i);
                    cache.storage.remove(str);
                    cache.resourceIndex.remove(str);
                }
            } catch (IOException e) {
                e.getMessage();
                cache.errorLogger.getClass();
            }
        }
        return null;
    }
}
