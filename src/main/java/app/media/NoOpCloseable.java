/*
 * Closeable whose close does nothing, for callers that require one.
 */
package app.media;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
    }
}
