/*
 * Subclasses Glide's RequestOptions so that each builder method calls the superclass version and
 * casts the result back to GlideRequestOptions. The methods only delegate, and no option is stored
 * or computed here. Chained calls keep the same object, or the clone Glide made, and applyOptions
 * is the one method whose declared return type is the subclass.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every cast relies on the superclass method returning an instance of this class. Glide's setters
 * return the same object, or a clone once autoClone is set, and a clone keeps the runtime class.
 */
public final class GlideRequestOptions extends RequestOptions {

    /**
     * Copies onto this instance only the options explicitly set on other, replacing any values
     * already set here for those options.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.apply(other);
    }

    /**
     * After lock, later changes are made on a clone instead of throwing, so a shared locked
     * instance can still act as a starting point.
     */
    @NonNull
    @Override
    public final RequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Scales the image to fill the requested size and crops the overflow. The transformation is
     * required, not optional.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    /**
     * Scales down only, so the whole image fits inside the requested bounds, and it never enlarges
     * a smaller image.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * Center crops the image, then masks the result to a circle.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * The copy is unlocked and takes later changes without affecting this instance.
     */
    @Override
    @CheckResult
    public final RequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Sets the resource class that the load decodes to.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    /**
     * Keeps decoded bitmaps out of the hardware config, so their pixels can still be read in
     * software.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * Chooses what the disk cache stores and reads for this load: none, source data, transformed
     * resources, or both.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * Shows an animated image as a still image instead of playing it.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Removes every transformation set so far, including ones that earlier calls in the chain
     * added.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    /**
     * Picks how the source is scaled down while decoding when it is larger than the target size.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    /**
     * Quality must be between 0 and 100. It applies when a bitmap is encoded for the disk cache.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    /**
     * Shown when the load fails. If no fallback is set, it is also shown for a null model.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * Shown when the model is null. Without it, the error drawable is used instead.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    /**
     * Selects a video frame by its time in microseconds, so 1000000 picks the frame at one second.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions frame(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    /**
     * Freezes the options. Later changes throw unless autoClone was enabled first.
     */
    @Override
    @NonNull
    public final RequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    /**
     * When true, a load with nothing in cache fails instead of fetching from the source.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Optional variants skip resource types that have no matching transformation instead of
     * failing the load.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Uses the single value for both width and height, so override(300) equals override(300, 300).
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions override(int width) {
        return (GlideRequestOptions) super.override(width);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * Stores a value for an arbitrary decoder or encoder option, keyed by the Option instance.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * Mixes the key into the cache key, so changing it makes later loads miss older cache entries.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    /**
     * Scales the target size by a factor from 0 to 1. For example, 0.5 on a 400-pixel view
     * requests 200 pixels.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When true, the in-memory cache is neither read nor written for this load, and the disk cache
     * still applies.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    /**
     * Sets a timeout in milliseconds, which the network fetcher uses for its connection.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions timeout(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Behaves like transform with several transformations, applied in the order given.
     */
    @Override
    @CheckResult
    @Deprecated
    @SafeVarargs
    @NonNull
    public final RequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final <Y> RequestOptions optionalTransform(@NonNull Class<Y> transformationClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformationClass, transformation);
    }

    /**
     * Requests exactly this size instead of the target view's size.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final <Y> RequestOptions transform(@NonNull Class<Y> transformationClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(transformationClass, transformation);
    }

    /**
     * Chains the transformations in order, with each one taking the previous one's output.
     */
    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final RequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    /**
     * Performs the same merge as apply, but it is declared to return GlideRequestOptions, so
     * callers need no cast.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }


}
