package app.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a response body's stream in a decoding one, e.g. StreamWrapperFactory's zlib stream.
 */
public interface CacheEntry {
    InputStream wrap(InputStream in) throws IOException;
}
