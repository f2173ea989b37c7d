/*
 * Loads the encoded image for one cache key as an executor task, first from the disk cache's
 * staging area and otherwise from disk. The shared AtomicBoolean works as a cancel flag, checked
 * once at the start.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageLoadCallable implements Callable {
    public final AtomicBoolean mAtomicBoolean;
    public final BufferedDiskCache mBufferedDiskCache;
    public final CacheKey2 mCacheKey;
    public ImageLoadCallable(BufferedDiskCache bufferedDiskCache, AtomicBoolean atomicBoolean, StringCacheKey stringCacheKey) {
        this.mBufferedDiskCache = bufferedDiskCache;
        this.mAtomicBoolean = atomicBoolean;
        this.mCacheKey = stringCacheKey;
    }

    @Override
    public final Object call() throws InterruptedException {
        // A set flag means the load was cancelled before it ran, so the task throws
        // CancellationException without reading anything.
        if (!this.mAtomicBoolean.get()) {
            BufferedDiskCache bufferedDiskCache = this.mBufferedDiskCache;
            ResourceReferenceCache resourceReferenceCache = bufferedDiskCache.stagingArea;
            CacheKey2 cacheKey = this.mCacheKey;
            // The staging area returns its own copy of a still valid image, or null.
            EncodedImage fetchResult = resourceReferenceCache.get((StringCacheKey) cacheKey);
            if (fetchResult != null) {
                LogUtil.logDebug(BufferedDiskCache.class, "Found image for %s in staging area", cacheKey.toKeyString());
                bufferedDiskCache.statsTracker.getClass();
            } else {
                LogUtil.logDebug(BufferedDiskCache.class, "Did not find image for %s in staging area", cacheKey.toKeyString());
                HexUtil hexUtil = bufferedDiskCache.statsTracker;
                hexUtil.getClass();
                try {
                    // Null from disk means the key is not cached, and the task returns null; any
                    // exception while reading or wrapping also yields null.
                    ClosableByteBuffer buffer = BufferedDiskCache.readFromDiskCache(bufferedDiskCache, (StringCacheKey) cacheKey);
                    if (buffer == null) {
                        return null;
                    }
                    ResourceReference<ClosableByteBuffer> reference = ResourceReference.wrapCloseable(buffer);
                    try {
                        fetchResult = new EncodedImage(reference);
                    } finally {
                        // The temporary reference is released once the EncodedImage has been built
                        // from it, on success or failure.
                        ResourceReference.closeSafely(reference);
                    }
                } catch (Exception unused) {
                    return null;
                }
            }
            // Thread.interrupted clears the interrupt flag as it checks it; on interruption the
            // loaded image is closed so its reference is not kept, and InterruptedException is
            // thrown instead of returning it.
            if (!Thread.interrupted()) {
                return fetchResult;
            }
            if (LogUtil.logger.isLoggable(2)) {
                LogSettings.log(2, BufferedDiskCache.class.getSimpleName(), "Host thread was interrupted, decreasing reference count");
            }
            fetchResult.close();
            throw new InterruptedException();
        }
        throw new CancellationException();
    }
}
