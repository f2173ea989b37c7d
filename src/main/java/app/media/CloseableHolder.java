/*
 * Implements Closeable with a close method that does nothing at all.
 */
package app.media;

import java.io.Closeable;

public final class CloseableHolder implements Closeable {

    @Override
    public void close() {

    }
}
