package app.media;

import java.io.FileInputStream;
import java.util.HashMap;

public final class ResourceReferenceCache {
    public final HashMap<CacheKey2, FetchResult> mMap = new HashMap<>();

    /**
     * Returns a copy of an open entry. A closed entry is removed and null is returned, so a closed
     * reference is never handed out. The open check and the copy both run under the entry's own
     * monitor.
     */
    public synchronized FetchResult get(StringCacheKey stringCacheKey) {
        FetchResult fetchResult;
        fetchResult = this.mMap.get(stringCacheKey);
        if (fetchResult != null) {
            synchronized (fetchResult) {
                if (FetchResult.isOpen(fetchResult)) {
                    fetchResult = FetchResult.copyOf(fetchResult);
                } else {
                    this.mMap.remove(stringCacheKey);
                    int identityHashCode = System.identityHashCode(fetchResult);
                    String str = stringCacheKey.value;
                    int identityHashCode2 = System.identityHashCode(stringCacheKey);
                    if (LogUtil.logger.isLoggable(5)) {
                        au.OoooO(5, ResourceReferenceCache.class.getSimpleName(), "Found closed reference " + identityHashCode + " for key " + str + " (" + identityHashCode2 + ")");
                    }
                    fetchResult = null;
                }
            }
        }
        return fetchResult;
    }

    public synchronized void logSize() {
        LogUtil.logDebug(ResourceReferenceCache.class, "Count = %d", Integer.valueOf(this.mMap.size()));
    }

    public synchronized void put(CacheKey2 cacheKey2, FetchResult fetchResult) {
        // These getClass calls throw NullPointerException on a null key or value before the map is
        // touched. The value must also be open.
        cacheKey2.getClass();
        fetchResult.getClass();
        xo.OooO0o0(FetchResult.isOpen(fetchResult));
        FetchResult fetchResult2 = this.mMap.get(cacheKey2);
        // Nothing happens unless an entry is already stored under this key.
        if (fetchResult2 == null) {
            return;
        }
        nl closeableReference = nl.OooO0o(fetchResult2.dataRef);
        nl closeableReference2 = nl.OooO0o(fetchResult.dataRef);
        boolean removed = false;
        // The stored entry is dropped only while it still refers to the same underlying data.
        try {
            if (closeableReference != null && closeableReference2 != null && closeableReference.OooOOo() == closeableReference2.OooOOo()) {
                this.mMap.remove(cacheKey2);
                removed = true;
            }
        } finally {
            // Both references taken above are released here. The looked-up entry is closed whether
            // or not it was removed.
            nl.OooOOO0(closeableReference2);
            nl.OooOOO0(closeableReference);
            FetchResult.closeQuietly(fetchResult2);
        }
        if (removed) {
            logSize();
        }
    }

    /**
     * The map removal holds the cache lock only. The entry is closed afterwards, outside that
     * lock, and always, even if the check throws.
     */
    public void remove(CacheKey2 cacheKey2) {
        FetchResult fetchResult;
        cacheKey2.getClass();
        synchronized (this) {
            fetchResult = this.mMap.remove(cacheKey2);
        }
        if (fetchResult == null) {
            return;
        }
        try {
            synchronized (fetchResult) {
                if (!nl.OooOo0o(fetchResult.dataRef)) {
                    ValueSupplier<FileInputStream> valueSupplier = fetchResult.inputStreamSupplier;
                }
            }
        } finally {
            fetchResult.close();
        }
    }
}
