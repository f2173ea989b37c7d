/*
 * Okio sink that discards everything written to it and never times out.
 */
package app.media;

import okio.Buffer;
import okio.Timeout;

import java.io.EOFException;

public final class NullSink implements Sink {
    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws EOFException {
        // Skipping consumes the bytes from source; if fewer than byteCount are available, it
        // throws EOFException.
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }
}
