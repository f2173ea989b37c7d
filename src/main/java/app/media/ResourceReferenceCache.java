/*
 * Synchronized map from cache keys to encoded images waiting to be written to disk. The map owns
 * one reference per entry: put stores a copy and closes the one it replaces, get hands callers
 * their own copy, and both remove methods close what they take out. Entries found closed are
 * dropped on lookup.
 */
package app.media;

import java.io.FileInputStream;
import java.util.HashMap;

public final class ResourceReferenceCache {
    public final HashMap<CacheKey2, EncodedImage> mMap = new HashMap<>();

    /**
     * A stored image that is no longer valid is removed, logged at level 5 and reported as null,
     * as if the key were absent; a valid one is copied so the caller can close its copy
     * independently.
     */
    public synchronized EncodedImage get(StringCacheKey stringCacheKey) {
        EncodedImage fetchResult;
        fetchResult = this.mMap.get(stringCacheKey);
        if (fetchResult != null) {
            synchronized (fetchResult) {
                if (EncodedImage.isValid(fetchResult)) {
                    fetchResult = EncodedImage.cloneOrNull(fetchResult);
                } else {
                    this.mMap.remove(stringCacheKey);
                    int identityHashCode = System.identityHashCode(fetchResult);
                    String str = stringCacheKey.value;
                    int identityHashCode2 = System.identityHashCode(stringCacheKey);
                    if (LogUtil.logger.isLoggable(5)) {
                        LogSettings.log(5, ResourceReferenceCache.class.getSimpleName(), "Found closed reference " + identityHashCode + " for key " + str + " (" + identityHashCode2 + ")");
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

    /**
     * Holds a copy of the image under the key until it is on disk, closing the copy held before.
     */
    public synchronized void put(CacheKey2 key, EncodedImage fetchResult) {
        Preconditions.checkArgument(EncodedImage.isValid(fetchResult));
        EncodedImage old = this.mMap.put(key, EncodedImage.cloneOrNull(fetchResult));
        EncodedImage.closeSafely(old);
        logSize();
    }

    public synchronized void remove(CacheKey2 key, EncodedImage fetchResult) {
        key.getClass();
        fetchResult.getClass();
        Preconditions.checkArgument(EncodedImage.isValid(fetchResult));
        EncodedImage stored = this.mMap.get(key);
        if (stored == null) {
            return;
        }
        // Copies of both references are taken so the identity test can compare their shared
        // objects; the finally block closes the copies.
        ResourceReference closeableReference = ResourceReference.cloneOrNull(stored.byteBufferRef);
        ResourceReference closeableReference2 = ResourceReference.cloneOrNull(fetchResult.byteBufferRef);
        boolean removed = false;
        // The stored entry is dropped only while it still refers to the same underlying data.
        try {
            if (closeableReference != null && closeableReference2 != null && closeableReference.mSharedReference == closeableReference2.mSharedReference) {
                this.mMap.remove(key);
                removed = true;
            }
        } finally {
            ResourceReference.closeSafely(closeableReference2);
            ResourceReference.closeSafely(closeableReference);
            EncodedImage.closeSafely(stored);
        }
        if (removed) {
            logSize();
        }
    }

    public void remove(CacheKey2 key) {
        EncodedImage fetchResult;
        key.getClass();
        // The entry is taken out under the cache lock and closed afterwards, outside that lock.
        synchronized (this) {
            fetchResult = this.mMap.remove(key);
        }
        if (fetchResult == null) {
            return;
        }
        try {
            synchronized (fetchResult) {
                if (!ResourceReference.isValid(fetchResult.byteBufferRef)) {
                    ValueSupplier<FileInputStream> valueSupplier = fetchResult.inputStreamSupplier;
                }
            }
        } finally {
            fetchResult.close();
        }
    }
}
