/*
 * Controller that fetches image references from a supplier or a memory cache, turns each valid
 * reference into a Drawable, and later closes the reference and releases the drawable.
 * getCachedResult is checked against the cache, getDataSource supplies a fresh source,
 * createDrawable converts the result and releaseResult closes it. When the debug overlay is
 * enabled, it is refreshed on construction, on each hierarchy change and on each drawable
 * creation.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Iterator;

/**
 * Turns decoded images held in ResourceReference results into drawables. Providers are tried in
 * order: custom providers, then fallback providers, then the default provider.
 */
public final class DrawableController extends AbstractController {
    public final DrawableProvider drawableFactory;
    public final ImageMemoryCache<ImageCacheKey, CloseableImage> bitmapMemoryCache;
    public ImageCacheKey cacheKey;
    /**
     * First stage of the provider chain in createDrawable; while null, getDrawableFromProviders
     * skips it by returning null.
     */
    public ImmutableArrayList<DrawableProvider> customDrawableProviders;
    public ValueSupplier<ProgressFuture<ResourceReference<CloseableImage>>> dataSourceSupplier;
    /**
     * Second stage of the provider chain; the constructor sets it to null, so
     * getDrawableFromProviders returns null for it.
     */
    public final ImmutableArrayList<DrawableProvider> fallbackDrawableProviders;
    public final Resources resources;
    /**
     * Last stage of the chain: it accepts every image, wraps static bitmaps, and hands anything
     * else to drawableFactory if that factory accepts it. Otherwise it returns null, which makes
     * createDrawable throw.
     */
    public final DrawableProvider defaultDrawableProvider = new DrawableProvider() {
        @Override
        public final Drawable getDrawable(CloseableImage image) {
            if (image instanceof RefCountedBitmap) {
                RefCountedBitmap closeableStaticBitmap = (RefCountedBitmap) image;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(DrawableController.this.resources, closeableStaticBitmap.bitmap);
                int i = closeableStaticBitmap.rotationAngle;
                // An angle of 0 or -1 leaves the bitmap unrotated; for example, an angle of 90
                // wraps the BitmapDrawable in a RotatedDrawable.
                if (i != 0 && i != -1) {
                    return new RotatedDrawable(bitmapDrawable, closeableStaticBitmap.rotationAngle);
                }
                return bitmapDrawable;
            }
            DrawableController drawableController = DrawableController.this;
            if (drawableController.drawableFactory != null && drawableController.drawableFactory.isAccepted(image)) {
                return DrawableController.this.drawableFactory.getDrawable(image);
            }
            return null;
        }

        @Override
        public final boolean isAccepted(CloseableImage image) {
            return true;
        }
    };
    /**
     * While false, updateDebugOverlay returns at once and no debug drawable is made.
     */
    public boolean showDebugOverlay;

    public DrawableController(Resources resources, ReleaseManager deferredReleaser, DrawableProvider drawableFactory, SchedulerFactory executorSupplier, ImageMemoryCache<ImageCacheKey, CloseableImage> bitmapMemoryCache, ValueSupplier<ProgressFuture<ResourceReference<CloseableImage>>> dataSourceSupplier, String id, BitmapCacheKey cacheKey, Object callerContext) {
        super(deferredReleaser, executorSupplier, id, callerContext);
        this.resources = resources;
        this.drawableFactory = drawableFactory;
        this.bitmapMemoryCache = bitmapMemoryCache;
        this.cacheKey = cacheKey;
        this.fallbackDrawableProviders = null;
        this.dataSourceSupplier = dataSourceSupplier;
        // Called with no image, so an enabled overlay starts with width, height and byte count set
        // to -1.
        updateDebugOverlay(null);
    }

    /**
     * Returns the first non-null drawable from a provider that accepts the image. For example,
     * with providers [A rejects, B accepts but returns null, C accepts and returns d], the result
     * is d. A null list or no match gives null.
     */
    public static Drawable getDrawableFromProviders(ImmutableArrayList drawableProviders, CloseableImage image) {
        if (drawableProviders == null) {
            return null;
        }
        Iterator iterator = drawableProviders.iterator();
        while (iterator.hasNext()) {
            DrawableProvider drawableFactory = (DrawableProvider) iterator.next();
            if (drawableFactory.isAccepted(image)) {
                Drawable drawable = drawableFactory.getDrawable(image);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return null;
    }

    @Override
    public final void setHierarchy(SchedulerHolder hierarchy) {
        super.setHierarchy(hierarchy);
        // Runs again so an enabled overlay picks up the scale mode of the newly set hierarchy.
        updateDebugOverlay(null);
    }

    @Override
    public final Drawable createDrawable(Object object) {
        ResourceReference closeableImage = (ResourceReference) object;
        // The reference must be valid before get is called; checkState fails otherwise.
        StateChecks.checkState(ResourceReference.isValid(closeableImage));
        CloseableImage image = (CloseableImage) closeableImage.get();
        updateDebugOverlay(image);
        Drawable drawable = getDrawableFromProviders(this.customDrawableProviders, image);
        // Order is custom providers, then fallback providers, then the default provider; an image
        // that none of them can draw raises UnsupportedOperationException.
        if (drawable == null && (drawable = getDrawableFromProviders(this.fallbackDrawableProviders, image)) == null) {
            drawable = this.defaultDrawableProvider.getDrawable(image);
            if (drawable == null) {
                throw new UnsupportedOperationException("Unrecognized image class: " + String.valueOf(image));
            }
        }
        return drawable;
    }

    @Override
    public final Object getCachedResult() {
        // Returns null when there is no cache or no key, or when the cached image's source type is
        // not persistable.
        ResourceReference<CloseableImage> closeableReference = null;
        if (this.bitmapMemoryCache != null && this.cacheKey != null) {
            ResourceReference<CloseableImage> cachedReference = this.bitmapMemoryCache.get(this.cacheKey);
            if (cachedReference != null && !((DecodeConfig) cachedReference.get().getSourceType()).persistable) {
                // A non-persistable hit is closed here, so the reference taken from the cache is
                // not leaked and a fresh load follows.
                cachedReference.close();
            } else {
                closeableReference = cachedReference;
            }
        }
        return closeableReference;
    }

    @Override
    public final int getValueId(Object object) {
        ResourceReference<Object> closeableReference = (ResourceReference<Object>) object;
        // A null or closed reference maps to id 0.
        if (closeableReference == null || !closeableReference.isOpen()) {
            return 0;
        }
        SharedValue lock = closeableReference.reference;
        // The identity hash of the shared value is read under its lock, so two references to the
        // same underlying value get the same id.
        synchronized (lock) {
            return System.identityHashCode(lock.value);
        }
    }

    @Override
    public final ProgressFuture<ResourceReference<CloseableImage>> getDataSource() {
        // The level check avoids building the log arguments when debug logging is off.
        if (LogUtil.isLoggable(2)) {
            LogUtil.logDebug(DrawableController.class, "controller %x: getDataSource", Integer.valueOf(System.identityHashCode(this)));
        }
        // Each call asks the supplier again, so every fetch gets its own data source.
        return this.dataSourceSupplier.get();
    }

    @Override
    public final Dimensions getDimensions(Object object) {
        ResourceReference closeableReference = (ResourceReference) object;
        StateChecks.checkState(ResourceReference.isValid(closeableReference));
        // The image object itself is returned as the Dimensions.
        return (Dimensions) closeableReference.get();
    }

    @Override
    public final void releaseDrawable(Drawable drawable) {
        // Only drawables that implement Action have anything to release; others are left alone.
        if (drawable instanceof Action) {
            ((Action) drawable).release();
        }
    }

    @Override
    public final void releaseResult(Object object) {
        ResourceReference.closeSafely((ResourceReference) object);
    }

    /**
     * Lazily creates one DebugDrawable, registering it as the hierarchy's listener if a hierarchy
     * is set. It then fills in controller id, scale mode and image size and byte count, or -1
     * placeholders when no image is given.
     */
    public final void updateDebugOverlay(CloseableImage image) {
        if (!this.showDebugOverlay) {
            return;
        }
        Drawable drawable = this.debugDrawable;
        if (drawable == null) {
            DebugDrawable newDebugDrawable = new DebugDrawable();
            drawable = newDebugDrawable;
            this.debugDrawable = drawable;
            if (this.hierarchy != null) {
                this.hierarchy.setListener(newDebugDrawable);
            }
        }
        if (drawable instanceof DebugDrawable) {
            DebugDrawable debugDrawable = (DebugDrawable) drawable;
            debugDrawable.controllerId = this.controllerId != null ? this.controllerId : "none";
            debugDrawable.invalidateSelf();
            DrawableScaling.ScaleMode scaleMode = null;
            if (this.hierarchy != null) {
                // Scale mode comes from the scaled drawable around the hierarchy's scheduler
                // drawable and stays null if there is none.
                ScaledDrawable scaledDrawable = DrawableScaling.getScaledDrawable(this.hierarchy.getScheduler());
                if (scaledDrawable != null) {
                    scaleMode = scaledDrawable.scaleMode;
                }
            }
            debugDrawable.scaleMode = scaleMode;
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                debugDrawable.width = width;
                debugDrawable.height = height;
                debugDrawable.invalidateSelf();
                int byteCount = image.getByteCount();
                debugDrawable.byteCount = byteCount;
            } else {
                // Without an image every numeric field is set to -1 and the controller id to
                // "none".
                debugDrawable.width = -1;
                debugDrawable.height = -1;
                debugDrawable.byteCount = -1;
                debugDrawable.sourceType = -1;
                debugDrawable.sourceId = -1;
                debugDrawable.controllerId = "none";
                debugDrawable.invalidateSelf();
                debugDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public final String toString() {
        ObjectHelper.DescriptionBuilder helper = ObjectHelper.toStringHelper(this);
        helper.addHolder(super.toString(), "super");
        helper.addHolder(this.dataSourceSupplier, "dataSourceSupplier");
        return helper.toString();
    }
}
