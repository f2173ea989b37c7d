package app.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream through a buffer borrowed from a pool; close hands the buffer back (the stream
 * itself stays open for its owner to close).
 */
public final class BufferedByteReader extends InputStream {
    private final InputStream in;
    private final byte[] buffer;
    private final ValueList<byte[]> releaser;
    private int count;
    private int pos;
    private boolean closed;

    public BufferedByteReader(InputStream in, byte[] buffer, ValueList<byte[]> releaser) {
        this.in = in;
        this.buffer = buffer;
        this.releaser = releaser;
    }

    // Refills the buffer when it is used up; false at the end of the stream.
    private boolean fill() throws IOException {
        if (closed) {
            throw new IOException("stream already closed");
        }
        if (pos < count) {
            return true;
        }
        int read = in.read(buffer);
        if (read <= 0) {
            return false;
        }
        count = read;
        pos = 0;
        return true;
    }

    @Override
    public int read() throws IOException {
        return fill() ? buffer[pos++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(count - pos, len);
        System.arraycopy(buffer, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public int available() throws IOException {
        return count - pos + in.available();
    }

    @Override
    public long skip(long n) throws IOException {
        int buffered = count - pos;
        if (n <= buffered) {
            pos += (int) n;
            return n;
        }
        pos = count;
        return buffered + in.skip(n - buffered);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            releaser.release(buffer);
            super.close();
        }
    }
}
