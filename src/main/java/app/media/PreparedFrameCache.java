/*
 * Frame cache for numbered bitmap frames. Each frame is stored in the factory's shared backing
 * memory cache under a key that pairs the factory's image key with the frame number. put wraps an
 * incoming bitmap reference, caches it and keeps the returned reference as preparedFrame, the most
 * recently stored frame. peek returns that frame, get looks up any frame by number, and poll takes
 * a reusable frame from the factory when enableFallback is set. All public instance methods
 * synchronize on this object, and every bitmap reference handed out is a fresh clone made by
 * extractBitmapReference.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.Objects;

public final class PreparedFrameCache implements FrameCache {
    public final SparseArray<ResourceReference<CloseableImage>> pendingFrames;
    public final boolean enableFallback;
    public final FrameCacheFactory cacheFactory;
    public ResourceReference<CloseableImage> preparedFrame;

    public PreparedFrameCache(FrameCacheFactory cacheFactory, boolean enableFallback) {
        this.cacheFactory = cacheFactory;
        this.enableFallback = enableFallback;
        this.pendingFrames = new SparseArray<>();
    }

    @Override
    public synchronized void put(int frameNumber, ResourceReference bitmapCloseableReference) {
        Objects.requireNonNull(bitmapCloseableReference);
        // Drops any pending reference for this frame number before the new frame is stored.
        removePreparedFrame(frameNumber);
        ResourceReference<CloseableImage> cachedBitmap = null;
        try {
            final CloseableImage closeableCachedBitmap = new RefCountedBitmap(bitmapCloseableReference, DecodeConfig.DEFAULT, 0);
            cachedBitmap = ResourceReference.wrapCloseable(closeableCachedBitmap);
            if (cachedBitmap != null) {
                // The previous prepared frame is released only after the new wrapper exists, and
                // is replaced by the reference the backing cache returns.
                ResourceReference.closeSafely(preparedFrame);
                FrameCacheFactory.FrameKey frameKey = new FrameCacheFactory.FrameKey(cacheFactory.imageCacheKey, frameNumber);
                preparedFrame = cacheFactory.backingCache.cache(frameKey, cachedBitmap, cacheFactory.entryStateObserver);
            }
        } finally {
            // The local wrapper is closed on every path; the only reference this class keeps is
            // the one returned by the backing cache.
            ResourceReference.closeSafely(cachedBitmap);
        }
    }

    @Override
    public synchronized boolean hasFrame(int frameNumber) {
        MemoryCache backingCache = cacheFactory.backingCache;
        FrameCacheFactory.FrameKey frameKey = new FrameCacheFactory.FrameKey(cacheFactory.imageCacheKey, frameNumber);
        boolean containsKey;
        // Checks key presence directly, locking the cache and then its entry map, so no frame
        // reference is created that would need closing.
        synchronized (backingCache) {
            EntryMap entries = backingCache.cachedEntries;
            synchronized (entries) {
                containsKey = entries.map.containsKey(frameKey);
            }
        }
        return containsKey;
    }

    @Override
    public synchronized ResourceReference<Bitmap> peek() {
        ResourceReference bitmapReference = ResourceReference.cloneOrNull(preparedFrame);
        return extractBitmapReference(bitmapReference);
    }

    @Override
    public synchronized ResourceReference<Bitmap> get(int frameNumber) {
        FrameCacheFactory.FrameKey frameKey = new FrameCacheFactory.FrameKey(cacheFactory.imageCacheKey, frameNumber);
        final ResourceReference frame = cacheFactory.backingCache.get(frameKey);

        return extractBitmapReference(frame);
    }

    @Override
    public synchronized ResourceReference<Bitmap> poll() {
        final ResourceReference<CloseableImage> bitmapReference;

        // Without fallback, poll always yields null.
        if (!enableFallback)
            return null;

        bitmapReference = this.cacheFactory.getForReuse();

        return extractBitmapReference(bitmapReference);
    }

    @Override
    public synchronized void clear() {
        ResourceReference.closeSafely(preparedFrame);
        preparedFrame = null;
        for (int i = 0; i < pendingFrames.size(); i++) {
            final ResourceReference<CloseableImage> prepareReference = pendingFrames.valueAt(i);
            ResourceReference.closeSafely(prepareReference);
        }
        pendingFrames.clear();
    }

    public static ResourceReference<Bitmap> extractBitmapReference(
            final ResourceReference<CloseableImage> imageReference) {
        // Takes ownership of imageReference: the finally block closes it on every path, including
        // the null returns. The caller gets a separate clone of the inner bitmap reference, or
        // null if the input is invalid or does not hold a RefCountedBitmap.
        try {
            if (!ResourceReference.isValid(imageReference))
                return null;

            if(!(imageReference.get() instanceof RefCountedBitmap)) {
                return null;
            }

            final RefCountedBitmap cachedBitmap = (RefCountedBitmap) imageReference.get();

            if (cachedBitmap == null) {
                return null;
            }

            synchronized (cachedBitmap) {
                return ResourceReference.cloneOrNull(cachedBitmap.closeableReference);
            }
        } finally {
            ResourceReference.closeSafely(imageReference);
        }
    }

    public synchronized void removePreparedFrame(int frameNumber) {
        ResourceReference<CloseableImage> prepareReference = pendingFrames.get(frameNumber);
        if (prepareReference != null) {
            pendingFrames.delete(frameNumber);
            ResourceReference.closeSafely(prepareReference);
            LogUtil.logDebugPair(PreparedFrameCache.class,
                    "removePreparedReference(%d) removed. Pending frames: %s",
                    Integer.valueOf(frameNumber),
                    pendingFrames);
        }
    }
}
