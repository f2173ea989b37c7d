/*
 * Reads from a ByteBuffer through the InputStream API, consuming the buffer from its current
 * position up to its limit; available() reports the bytes still unread.
 */
package app.media;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {

    private final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
       // The mask returns bytes as 0 to 255, so a stored 0xFF reads as 255 and is not confused
       // with the -1 end-of-stream value.
       return !buffer.hasRemaining() ? -1 : buffer.get() & 255;
    }

    @Override
    public int read(byte[] dest, int offset, int length) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        int remaining = buffer.remaining();
        // With 10 bytes left and a request of 64, only 10 are copied and 10 is returned.
        int transfer = Math.min(remaining, length);
        buffer.get(dest, offset, transfer);
        return transfer;
    }

    @Override
    public int available() {
        return buffer.remaining();
    }

}
