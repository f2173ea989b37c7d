package app.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream through a buffer borrowed from a pool; close gives the buffer back (once).
 */
public final class BufferedByteReader extends InputStream {
    public final InputStream source;
    public final byte[] buffer;
    public final ValueList<byte[]> pool;
    public int bufferedSize;
    public int bufferOffset;
    public boolean closed;

    public BufferedByteReader(InputStream source, byte[] buffer, ValueList<byte[]> pool) {
        this.source = source;
        this.buffer = buffer;
        this.pool = pool;
    }

    /**
     * Refills the buffer when it is used up; false at the end of the source.
     */
    public boolean ensureData() throws IOException {
        if (bufferOffset < bufferedSize) {
            return true;
        }
        int read = source.read(buffer);
        if (read <= 0) {
            return false;
        }
        bufferedSize = read;
        bufferOffset = 0;
        return true;
    }

    @Override
    public int read() throws IOException {
        return ensureData() ? buffer[bufferOffset++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (!ensureData()) {
            return -1;
        }
        int count = Math.min(bufferedSize - bufferOffset, len);
        System.arraycopy(buffer, bufferOffset, b, off, count);
        bufferOffset += count;
        return count;
    }

    @Override
    public int available() throws IOException {
        return bufferedSize - bufferOffset + source.available();
    }

    @Override
    public long skip(long n) throws IOException {
        int fromBuffer = (int) Math.min(bufferedSize - bufferOffset, n);
        bufferOffset += fromBuffer;
        return fromBuffer + (n > fromBuffer ? source.skip(n - fromBuffer) : 0);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            pool.release(buffer);
            super.close();
        }
    }
}
