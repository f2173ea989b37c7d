package app.media;

import android.net.Uri;

import java.io.File;

/**
 * One image request of the pipeline, as an ImageRequestBuilder set it up: the source, which disk
 * cache and which cache levels may serve it, the byte range, priority and the request's own
 * listener.
 */
public final class FetchRequest {
    public final Uri uri;
    public final CacheChoice cacheChoice;
    public final boolean diskCacheEnabled;
    public final boolean progressiveEnabled;
    public final boolean localThumbnailPreferred;
    public final RequestLevel cacheStrategy;
    public final IntRange3 bytesRange;
    public final Priority requestPriority;
    public final Logger3 requestLogger;
    public final DeferState transformation;
    public final CacheKey3 decodeOptions;
    public File sourceFile;

    public FetchRequest(ImageRequestBuilder builder) {
        this.uri = builder.uri;
        this.cacheChoice = builder.resizeOption;
        this.diskCacheEnabled = builder.cacheEnabled;
        this.progressiveEnabled = builder.progressiveEnabled;
        this.localThumbnailPreferred = builder.localThumbnailPreferred;
        this.cacheStrategy = builder.cacheStrategy;
        this.bytesRange = builder.extras;
        this.requestPriority = builder.requestPriority;
        this.requestLogger = builder.rotationOptions;
        this.transformation = builder.transformation;
        this.decodeOptions = builder.priority;
    }

    /**
     * The file behind a file uri, made once on first use.
     */
    public final synchronized File getSourceFile() {
        if (sourceFile == null) {
            sourceFile = new File(uri.getPath());
        }
        return sourceFile;
    }

    /**
     * Which disk cache holds the request's bytes.
     */
    public enum CacheChoice {
        SMALL, DEFAULT
    }

    /**
     * How far down the pipeline a request may go: a higher value stops at a cache.
     */
    public enum RequestLevel {
        FULL_FETCH(1), DISK_CACHE(2), ENCODED_MEMORY_CACHE(3), BITMAP_MEMORY_CACHE(4);

        public final int value;

        RequestLevel(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static RequestLevel getMax(RequestLevel a, RequestLevel b) {
            return a.value > b.value ? a : b;
        }
    }
}
