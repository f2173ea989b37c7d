package app.media;

import java.io.OutputStream;

/**
 * An output stream that writes into pooled memory, whose bytes become a pooled buffer.
 */
public abstract class PooledByteBufferOutputStream extends OutputStream {
}
