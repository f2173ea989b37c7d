/*
 * Shared stateless CacheEntry whose wrap method decorates each given input stream with a new
 * ZlibInputStream.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;

public final class StreamWrapperFactory implements CacheEntry {

    public static final StreamWrapperFactory INSTANCE = new StreamWrapperFactory();

    @Override
    public final InputStream wrap(InputStream in) throws IOException {
        return new ZlibInputStream(in);
    }
}
