package app.media;

import android.net.Uri;

import java.io.File;
import java.util.Locale;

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
    /** Which fetcher serves the uri (UriSourceFactory): 0 network, 2 local video file, 3 local image file,
     * 4 content, 5 asset, 6 resource, 7 data, 8 qualified resource, -1 anything else. */
    public final int sourceType;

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
        this.sourceType = sourceTypeOf(uri);
    }

    public static int sourceTypeOf(Uri uri) {
        String scheme = uri == null || uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        switch (scheme) {
            case "http": case "https": return 0;
            case "file":
                String path = uri.getPath() == null ? "" : uri.getPath();
                String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US));
                return mime != null && mime.startsWith("video/") ? 2 : 3;
            case "content": return 4;
            case "asset": return 5;
            case "res": return 6;
            case "data": return 7;
            case "android.resource": return 8;
            default: return -1;
        }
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
