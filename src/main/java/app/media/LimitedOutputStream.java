/*
 * Output stream that forwards at most limit bytes to a ChunkSink and drops any bytes past that
 * limit without error. Both write methods add to the shared written count, and both throw
 * IOException after close. close flushes the sink once and leaves the sink itself open.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends OutputStream {
    public boolean closed;
    public final ChunkSink buffer;
    public final long limit;
    public long written;

    public LimitedOutputStream(ChunkSink buffer, long limit) {
        Args.notNull(buffer, "Session output buffer");
        this.buffer = buffer;
        // The limit is checked with Args.notNegative; a limit of 0 makes every write drop its
        // bytes.
        Args.notNegative(limit);
        this.limit = limit;
    }

    @Override // java.io.OutputStream
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        // A second close does nothing, so the sink is flushed only on the first.
        if (!this.closed) {
            this.closed = true;
            this.buffer.flush();
        }
    }

    @Override // java.io.OutputStream
    public void flush() throws IOException {
        this.buffer.flush();
    }

    @Override // java.io.OutputStream
    public void write(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        // Example: limit 10, written 8, len 5: remaining is 2, so only b[off] and b[off+1] go to
        // the sink and written becomes 10; later writes send nothing.
        if (this.written < this.limit) {
            long remaining = this.limit - this.written;
            if (len > remaining) {
                // The cast cannot overflow because remaining is smaller than len, which is an int.
                len = (int) remaining;
            }
            this.buffer.write(b, off, len);
            this.written += (long) len;
        }
    }

    @Override // java.io.OutputStream
    public void write(int b) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        // A single byte is written only while the count is below the limit, matching the array
        // write.
        if (this.written < this.limit) {
            this.buffer.writeByte(b);
            this.written++;
        }
    }
}
