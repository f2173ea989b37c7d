/*
 * Encodes written bytes in HTTP/1.1 chunked transfer coding onto a ChunkSink. Each chunk is a
 * hexadecimal size line, then the data, then an empty line, and close appends the zero-size last
 * chunk. Small writes collect in a 2048-byte buffer until flushChunk emits them, and flush also
 * flushes the sink.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;

public final class ChunkEncodingOutputStream extends OutputStream {
    public final byte[] buffer;
    public boolean closed;
    /**
     * Counts the bytes waiting in buffer. It stays below 2048 between calls, because a full buffer
     * is flushed at once and a write that would fill it bypasses the buffer.
     */
    public int pendingCount;
    public final ChunkSink sink;
    public boolean terminated;

    public ChunkEncodingOutputStream(ChunkSink chunkSink) {
        this.sink = chunkSink;
        this.buffer = new byte[2048];
        this.pendingCount = 0;
        this.terminated = false;
        this.closed = false;
    }

    // Writes buffered bytes as one chunk: hex size line, data, empty line.
    public final void flushChunk() throws IOException {
        int i = this.pendingCount;
        if (i > 0) {
            String hexString = Integer.toHexString(i);
            ChunkSink chunkSink = this.sink;
            chunkSink.writeLine(hexString);
            chunkSink.write(this.buffer, 0, this.pendingCount);
            chunkSink.writeLine("");
            this.pendingCount = 0;
        }
    }

    @Override
    public final void close() throws IOException {
        // closed makes repeat closes do nothing; the "0" line and the empty line are written once,
        // after any pending bytes.
        if (!this.closed) {
            this.closed = true;
            if (!this.terminated) {
                flushChunk();
                ChunkSink chunkSink = this.sink;
                chunkSink.writeLine("0");
                chunkSink.writeLine("");
                this.terminated = true;
            }
            this.sink.flush();
        }
    }

    @Override
    public final void flush() throws IOException {
        flushChunk();
        this.sink.flush();
    }

    @Override
    public final void write(int value) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        byte b = (byte) value;
        int pos = this.pendingCount;
        byte[] buf = this.buffer;
        buf[pos] = b;
        int count = pos + 1;
        this.pendingCount = count;
        // Flushing as soon as the buffer fills keeps pendingCount below the buffer length.
        if (count == buf.length) {
            flushChunk();
        }
    }

    @Override
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        byte[] buf = this.buffer;
        // A write that would fill or overflow the buffer goes out as one chunk of any size, with
        // the pending bytes first. Example: 100 pending plus 1948 new gives size line "800"
        // (2048). The length here is at least 1, so this branch never emits a zero-size chunk.
        if (length >= buf.length - this.pendingCount) {
            String hexString = Integer.toHexString(this.pendingCount + length);
            ChunkSink chunkSink = this.sink;
            chunkSink.writeLine(hexString);
            chunkSink.write(buf, 0, this.pendingCount);
            chunkSink.write(data, offset, length);
            chunkSink.writeLine("");
            this.pendingCount = 0;
            return;
        }
        System.arraycopy(data, offset, buf, this.pendingCount, length);
        this.pendingCount += length;
    }
}
