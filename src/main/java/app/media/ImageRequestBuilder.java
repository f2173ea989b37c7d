/*
 * Collects settings for an image fetch and turns them into a FetchRequest. fromUri fills every
 * field with a default and then stores the URI, which must not be null; build validates the URI
 * and passes the builder itself to the FetchRequest constructor, which reads its fields. res URIs
 * must carry a numeric path and asset URIs must be absolute; other schemes are passed through.
 */
package app.media;

import android.net.Uri;

public final class ImageRequestBuilder {
    public boolean cacheEnabled;
    public FetchRequest.RequestLevel cacheStrategy;
    public FetchRequest.CacheChoice resizeOption;
    public DeferState transformation;
    public boolean progressiveEnabled;
    public boolean localThumbnailPreferred;
    public IntRange3 extras;
    public CacheKey3 priority;
    public Priority requestPriority;
    public Logger3 rotationOptions;
    public Uri uri;

    /**
     * Defaults: full fetch, DEFAULT cache choice and priority key, no progressive decoding, no
     * local thumbnail preference, HIGH priority, caching on, no transformation and no extras.
     */
    public static ImageRequestBuilder fromUri(Uri uri) {
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();
        imageRequestBuilder.uri = null;
        // A static constant read through a typed null reference; Java resolves it by the declared
        // type without dereferencing, so no NullPointerException occurs here.
        imageRequestBuilder.cacheStrategy = ((FetchRequest.RequestLevel) null).FULL_FETCH;
        imageRequestBuilder.transformation = null;
        imageRequestBuilder.priority = CacheKey3.DEFAULT;
        imageRequestBuilder.resizeOption = ((FetchRequest.CacheChoice) null).DEFAULT;
        imageRequestBuilder.progressiveEnabled = false;
        imageRequestBuilder.localThumbnailPreferred = false;
        imageRequestBuilder.requestPriority = Priority.HIGH;
        imageRequestBuilder.cacheEnabled = true;
        imageRequestBuilder.extras = null;

        // Fails fast with a NullPointerException when uri is null, before it is stored.
        uri.getClass();
        imageRequestBuilder.uri = uri;
        return imageRequestBuilder;
    }

    public final FetchRequest build() {
        Uri uri = this.uri;
        boolean b = uri == null;
        if (b) {
            throw new BuilderException("Source must be set!");
        }

        if ("res".equals(UriUtils.getScheme(uri))) {
            if (!this.uri.isAbsolute()) {
                throw new BuilderException("Resource URI path must be absolute.");
            }
            if (this.uri.getPath().isEmpty()) {
                throw new BuilderException("Resource URI must not be empty");
            }
            try {
                Integer.parseInt(this.uri.getPath().substring(1));
            } catch (NumberFormatException e) {
                throw new BuilderException("Resource URI path must be a resource id.");
            }
        }

        if ("asset".equals(UriUtils.getScheme(this.uri)) && !this.uri.isAbsolute()) {
            throw new BuilderException("Asset URI path must be absolute.");
        }

        return new FetchRequest(this);
    }

    /**
     * Unchecked so build can reject a bad URI without a throws clause; every message gets the same
     * prefix.
     */
    public static final class BuilderException extends RuntimeException {

        public BuilderException(String message) {
            super(CommonHelpers.concat("Invalid request builder: ", message));
        }
    }
}
