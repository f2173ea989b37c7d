/*
 * Wraps an HTTP body so that reads go through a LazyInputStream tied to a cache entry. For a
 * chunked body, one such stream is made on first use and returned again by every later openStream.
 * Otherwise each call opens a fresh stream. The length is reported as -1 and no MIME type is
 * given.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamBody extends WrappedHttpEntity {

    public final CacheEntry cacheEntry;
    public LazyInputStream cachedStream;

    public StreamBody(HttpBody entity, CacheEntry cacheEntry) {
        super(entity);
        this.cacheEntry = cacheEntry;
    }

    @Override
    public ElementsSource getMimeType() {
        return null;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream inputStream = openStream();
        try {
            // Copies in 2048-byte blocks until read returns -1, and the stream is closed even if a
            // write fails.
            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
    }

    @Override
    public InputStream openStream() throws IOException {
        if (wrapped.isChunked()) {
            if (cachedStream == null) {
                InputStream originalStream = wrapped.openStream();
                cachedStream = new LazyInputStream(originalStream, cacheEntry);
            }
            return cachedStream;
        }
        InputStream originalStream = wrapped.openStream();
        return new LazyInputStream(originalStream, cacheEntry);
    }

    @Override
    public long getContentLength() {
        return -1;
    }
}
