package app.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * The pooled buffer input stream.
 * <p>
 * Reads the data of a pooled buffer first and then the source input stream.
 * <p>
 * The pooled buffer is given back to the pool once all of its data has been read.
 */
public final class PooledBufferInputStream extends InputStream {


    /**
     * The scratch buffers' pool.
     */
    public final ScratchBuffers pool;

    /**
     * The source input stream.
     */
    public final InputStream source;

    /**
     * The buffer limit.
     */
    public final int bufferLimit;

    /**
     * The current buffer position.
     */
    public int bufferPos;

    /**
     * The pooled buffer. It will be set to {@code null} if it has been released.
     */
    public byte[] buffer;

    /**
     * Construct an instance of PooledInputStream.
     */
    public PooledBufferInputStream(
            final ScratchBuffers pool,
            final InputStream source,
            final byte[] buffer,
            final int bufferPos,
            final int bufferLimit) {
        this.pool = pool;
        this.source = source;
        this.buffer = buffer;
        this.bufferPos = bufferPos;
        this.bufferLimit = bufferLimit;
    }

    public final void releaseBuffer()
    {

        // buffer is cleared before the array goes back to the pool, so a second call never
        // releases it twice.
        if (buffer != null) {
            final byte[] localBuffer = buffer;
            buffer = null;

            // Put the encoding buffer back into the pool
            if (pool != null) {
                pool.releaseEncodingBuffer(localBuffer);
            }
        }
    }

    @Override
    public int available() throws IOException {
        if(buffer != null) {
            // While the pooled buffer is held, only its remaining bytes are reported, not the
            // source's.
            return bufferLimit - bufferPos;
        }
        return source.available();
    }

    @Override
    public void close() throws IOException {
        // Release the buffer if it is still held.
        releaseBuffer();
        // The source is closed even though the buffer has already been released.
        source.close();
    }

    @Override
    public void mark(int readlimit) {
        // mark and reset reach the source only after the buffer is released; markSupported reports
        // false until then.
        if(buffer == null) {
            source.mark(readlimit);
        }
    }

    @Override
    public boolean markSupported() {
        if(buffer != null) {
            return false;
        }
        return source.markSupported();
    }

    @Override
    public int read() throws IOException{
        if(buffer != null) {
            // Relies on bufferPos < bufferLimit whenever buffer is non-null; the buffer is
            // released as soon as they meet.
            final int b = buffer[bufferPos++] & 0xFF;
            // Release the buffer if there is no more data left
            if (bufferPos >= bufferLimit) {
                releaseBuffer();
            }
            return b;
        }
        return source.read();
    }


    @Override
    public void reset() throws IOException {
        if(buffer == null) {
            source.reset();
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        if (buffer != null) {
            // With 10 bytes left, n = 4 advances bufferPos by 4; n = 15 releases the buffer and
            // asks the source to skip the other 5.
            skipped = bufferLimit - bufferPos;
            if (skipped > n) {
                bufferPos += (int) n;
                return n;
            }
            // Release the buffer it we are going to move to the end
            releaseBuffer();
            n -= skipped;
        }
        if (n > 0) {
            skipped += source.skip(n);
        }
        return skipped;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (buffer != null) {
            // The size that should be copied back to b
            int remain = bufferLimit - bufferPos;
            // A single call never spans the buffer and the source; a short count is returned at
            // the buffer's end.
            if (len > remain) {
                len = remain;
            }
            System.arraycopy(buffer, bufferPos, b, off, len);
            bufferPos += len;
            // Release the buffer if there is no more data left
            if (bufferPos >= bufferLimit) {
                releaseBuffer();
            }
            return len;
        }
        return source.read(b, off, len);
    }
}
