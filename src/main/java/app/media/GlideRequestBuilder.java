/*
 * Subclass of Glide's RequestBuilder. Every override except getDownloadOnlyRequest calls the
 * superclass method and casts the result to GlideRequestBuilder, so chained option and load calls
 * keep this runtime type. The casts hold as long as the superclass returns this builder or a copy
 * of it; otherwise they throw ClassCastException. Many overrides still declare BaseRequestOptions
 * or RequestBuilder as their return type, so callers see the wider type. applyOptions accepts only
 * RequestOptions, and getDownloadOnlyRequest derives a File-typed builder from this one.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;
import java.util.List;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
   // Not usable: construction always fails with a NullPointerException.
   public GlideRequestBuilder() {
      super(null, null);
      throw null;
   }

   /**
    * Takes a transcode class and an existing builder; getDownloadOnlyRequest calls it with
    * File.class and this builder.
    */
   public GlideRequestBuilder(Class cls, RequestBuilder requestBuilder) {
      super(cls, requestBuilder);
   }

   /**
    * Passes all four arguments to the matching superclass constructor unchanged.
    */
   public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
      super(glide, requestManager, cls, context);
   }

   /**
    * Narrower entry for RequestOptions. It calls super.apply directly, skipping the apply override
    * below, but both reach the same superclass method.
    */
   @NonNull
   @CheckResult
   public final GlideRequestBuilder applyOptions(@NonNull RequestOptions requestOptions) {
      return (GlideRequestBuilder)super.apply(requestOptions);
   }

   /**
    * Adds a listener alongside those already set, whereas listener replaces them.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder addListener(@Nullable RequestListener listener) {
      return (GlideRequestBuilder)super.addListener(listener);
   }

   /**
    * Merges the given options into this builder's options through the superclass.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder apply(@NonNull BaseRequestOptions baseRequestOptions) {
      return (GlideRequestBuilder)super.apply(baseRequestOptions);
   }

   /**
    * Unlike the optional variants further down, this crop is a required transform for the load.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions centerCrop() {
      return (GlideRequestBuilder)super.centerCrop();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions centerInside() {
      return (GlideRequestBuilder)super.centerInside();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions circleCrop() {
      return (GlideRequestBuilder)super.circleCrop();
   }

   /**
    * The cast succeeds only if the superclass copy keeps this runtime class.
    */
   @Override
   @CheckResult
   public final RequestBuilder clone() {
      return (GlideRequestBuilder)super.clone();
   }

   /**
    * Restricts decoding to resourceClass, which must not be null.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions decode(@NonNull Class resourceClass) {
      return (GlideRequestBuilder)super.decode(resourceClass);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions disallowHardwareConfig() {
      return (GlideRequestBuilder)super.disallowHardwareConfig();
   }

   /**
    * The strategy decides what this request writes to and reads from the disk cache.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.diskCacheStrategy(strategy);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions dontAnimate() {
      return (GlideRequestBuilder)super.dontAnimate();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions dontTransform() {
      return (GlideRequestBuilder)super.dontTransform();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideRequestBuilder)super.downsample(strategy);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
      return (GlideRequestBuilder)super.encodeFormat(format);
   }

   /**
    * quality is annotated to the range 0 to 100.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions encodeQuality(@IntRange(from = 0L,to = 100L) int quality) {
      return (GlideRequestBuilder)super.encodeQuality(quality);
   }

   @Override
   @NonNull
   public final RequestBuilder error(@Nullable RequestBuilder errorBuilder) {
      return (GlideRequestBuilder)super.error(errorBuilder);
   }

   /**
    * resourceId must be a drawable resource id.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions fallback(@DrawableRes int resourceId) {
      return (GlideRequestBuilder)super.fallback(resourceId);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions fitCenter() {
      return (GlideRequestBuilder)super.fitCenter();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions format(@NonNull DecodeFormat format) {
      return (GlideRequestBuilder)super.format(format);
   }

   /**
    * The frame time is in microseconds and is annotated to be 0 or more.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
      return (GlideRequestBuilder)super.frame(frameTimeMicros);
   }

   /**
    * Builds a new builder for File results from this one, then applies DOWNLOAD_ONLY_OPTIONS
    * through the apply override, so the returned object is also a GlideRequestBuilder.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder getDownloadOnlyRequest() {
      return (GlideRequestBuilder)(new GlideRequestBuilder(File.class, this)).apply(DOWNLOAD_ONLY_OPTIONS);
   }

   /**
    * Replaces any listeners set earlier, including those added with addListener.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder listener(@Nullable RequestListener listener) {
      return (GlideRequestBuilder)super.listener(listener);
   }

   /**
    * The load overloads set the model of this request; each one accepts null.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable Bitmap bitmap) {
      return (GlideRequestBuilder)super.load(bitmap);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
      return (GlideRequestBuilder)super.onlyRetrieveFromCache(onlyFromCache);
   }

   /**
    * Optional form: resource types with no matching transformation are left untouched instead of
    * failing the load.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalCenterCrop() {
      return (GlideRequestBuilder)super.optionalCenterCrop();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalCenterInside() {
      return (GlideRequestBuilder)super.optionalCenterInside();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalCircleCrop() {
      return (GlideRequestBuilder)super.optionalCircleCrop();
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalFitCenter() {
      return (GlideRequestBuilder)super.optionalFitCenter();
   }

   /**
    * Optional form of transform, with the same rule for unmatched resource types.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalTransform(@NonNull Transformation transformation) {
      return (GlideRequestBuilder)super.optionalTransform(transformation);
   }

   /**
    * The single size is used for both width and height.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions override(int size) {
      return (GlideRequestBuilder)super.override(size);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions placeholder(@DrawableRes int resourceId) {
      return (GlideRequestBuilder)super.placeholder(resourceId);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions priority(@NonNull Priority priority) {
      return (GlideRequestBuilder)super.priority(priority);
   }

   /**
    * Stores obj under the option key; both are annotated non-null.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions set(@NonNull Option option, @NonNull Object obj) {
      return (GlideRequestBuilder)super.set(option, obj);
   }

   /**
    * Adds key to the cache key, so loads with different keys are cached separately.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions signature(@NonNull Key key) {
      return (GlideRequestBuilder)super.signature(key);
   }

   /**
    * multiplier is annotated to the range 0.0 to 1.0.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float multiplier) {
      return (GlideRequestBuilder)super.sizeMultiplier(multiplier);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions skipMemoryCache(boolean skip) {
      return (GlideRequestBuilder)super.skipMemoryCache(skip);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions theme(@Nullable Resources.Theme theme) {
      return (GlideRequestBuilder)super.theme(theme);
   }

   /**
    * Loads the same model as a thumbnail scaled by sizeMultiplier.
    */
   @Override
   @Deprecated
   @NonNull
   @CheckResult
   public final RequestBuilder thumbnail(float sizeMultiplier) {
      return (GlideRequestBuilder)super.thumbnail(sizeMultiplier);
   }

   /**
    * The timeout is in milliseconds and is annotated to be 0 or more.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions timeout(@IntRange(from = 0L) int timeoutMs) {
      return (GlideRequestBuilder)super.timeout(timeoutMs);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions transform(@NonNull Transformation transformation) {
      return (GlideRequestBuilder)super.transform(transformation);
   }

   /**
    * Array form of transform; the transform override taking an array follows further down.
    */
   @Override
   @Deprecated
   @NonNull
   @CheckResult
   public final BaseRequestOptions transforms(@NonNull Transformation[] transformations) {
      return (GlideRequestBuilder)super.transforms(transformations);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
      return (GlideRequestBuilder)super.transition(transitionOptions);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions useAnimationPool(boolean useAnimationPool) {
      return (GlideRequestBuilder)super.useAnimationPool(useAnimationPool);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimited) {
      return (GlideRequestBuilder)super.useUnlimitedSourceGeneratorsPool(useUnlimited);
   }

   /**
    * Starts a load of model if the main load fails; unlike the other error forms it takes any
    * model.
    */
   @Override
   @CheckResult
   @NonNull
   public final RequestBuilder error(Object model) {
      return (GlideRequestBuilder)super.error(model);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions fallback(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.fallback(drawable);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.load(drawable);
   }

   /**
    * Class-scoped optional transform, applied only to resources of resourceClass.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions optionalTransform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return (GlideRequestBuilder)super.optionalTransform(resourceClass, transformation);
   }

   /**
    * Sets an explicit target width and height in pixels.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions override(int width, int height) {
      return (GlideRequestBuilder)super.override(width, height);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions placeholder(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.placeholder(drawable);
   }

   /**
    * Single thumbnail request; null is accepted.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder thumbnail(@Nullable RequestBuilder thumbnailRequest) {
      return (GlideRequestBuilder)super.thumbnail(thumbnailRequest);
   }

   /**
    * Class-scoped transform, applied only to resources of resourceClass.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions transform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return (GlideRequestBuilder)super.transform(resourceClass, transformation);
   }

   /**
    * resourceId must be a drawable resource id.
    */
   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions error(@DrawableRes int resourceId) {
      return (GlideRequestBuilder)super.error(resourceId);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable Uri uri) {
      return (GlideRequestBuilder)super.load(uri);
   }

   /**
    * List form of thumbnail requests; the list may be null.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder thumbnail(@Nullable List thumbnails) {
      return (GlideRequestBuilder)super.thumbnail(thumbnails);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions transform(@NonNull Transformation[] transformations) {
      return (GlideRequestBuilder)super.transform(transformations);
   }

   @Override
   @NonNull
   @CheckResult
   public final BaseRequestOptions error(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.error(drawable);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable File file) {
      return (GlideRequestBuilder)super.load(file);
   }

   /**
    * Varargs form of the thumbnail requests; the array may be null.
    */
   @Override
   @SafeVarargs
   @NonNull
   @CheckResult
   public final RequestBuilder thumbnail(@Nullable RequestBuilder... thumbnails) {
      return (GlideRequestBuilder)super.thumbnail(thumbnails);
   }

   /**
    * The Integer is annotated as either a drawable or a raw resource id.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
      return (GlideRequestBuilder)super.load(resourceId);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable Object model) {
      return (GlideRequestBuilder)super.load(model);
   }

   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable String string) {
      return (GlideRequestBuilder)super.load(string);
   }

   @Override
   @Deprecated
   @CheckResult
   public final RequestBuilder load(@Nullable URL url) {
      return (GlideRequestBuilder)super.load(url);
   }

   /**
    * Loads from an in-memory byte array; null is accepted.
    */
   @Override
   @NonNull
   @CheckResult
   public final RequestBuilder load(@Nullable byte[] bytes) {
      return (GlideRequestBuilder)super.load(bytes);
   }
}
