package app.media;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes into pooled memory, whose bytes become a pooled buffer.
 */
public abstract class PooledByteBufferOutputStream extends OutputStream {

    /** Closing throws no checked exception; a failure propagates unchecked. */
    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
