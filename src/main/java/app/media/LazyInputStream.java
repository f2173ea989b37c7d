/*
 * Delays wrapping a source stream until the first read, skip or available call, when ensureOpened
 * asks the CacheEntry to wrap the source. Later calls reuse that same delegate. Closing without
 * ever reading never creates the wrapper.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;

public final class LazyInputStream extends InputStream {
    public InputStream delegate;
    public final CacheEntry factory;
    public final InputStream source;

    /**
     * Every data method calls this first, so delegate is never null when those methods use it.
     */
    public final void ensureOpened() throws IOException {
        if (this.delegate == null) {
            this.delegate = this.factory.wrap(this.source);
        }
    }

    @Override
    public final int available() throws IOException {
        ensureOpened();
        return this.delegate.available();
    }

    @Override
    public final void close() throws IOException {
        // The source is closed in finally, so it is closed even when closing the delegate throws.
        InputStream inputStream = this.source;
        try {
            InputStream delegate = this.delegate;
            if (delegate != null) {
                delegate.close();
            }
        } finally {
            inputStream.close();
        }
    }

    @Override
    public final boolean markSupported() {
        // This always reports false, whatever the wrapped delegate supports.
        return false;
    }

    @Override
    public final int read() throws IOException {
        ensureOpened();
        return this.delegate.read();
    }

    @Override
    public final long skip(long n) throws IOException {
        ensureOpened();
        return this.delegate.skip(n);
    }

    @Override
    public final int read(byte[] b) throws IOException {
        ensureOpened();
        return this.delegate.read(b);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        ensureOpened();
        return this.delegate.read(b, off, len);
    }

    public LazyInputStream(InputStream inputStream, CacheEntry cacheEntry) {
        this.source = inputStream;
        this.factory = cacheEntry;
    }
}
