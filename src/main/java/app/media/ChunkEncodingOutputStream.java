package app.media;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HTTP/1.1 chunked transfer coding. Bytes are buffered up to 2048 per chunk, and close ends
 * the body with a zero-size chunk.
 */
public final class ChunkEncodingOutputStream extends OutputStream {
    public final byte[] buffer;
    public boolean closed;
    public int pendingCount;
    public final ChunkSink sink;
    public boolean terminated;

    public ChunkEncodingOutputStream(ChunkSink chunkSink) {
        this.sink = chunkSink;
        byte[] bArr = new byte[2048];
        this.buffer = bArr;
        this.pendingCount = 0;
        this.terminated = false;
        this.closed = false;
    }

    // Writes buffered bytes as one chunk: hex size line, data, empty line.
    public final void flushChunk() throws IOException {
        int i = this.pendingCount;
        // An empty buffer writes nothing, because a zero-size chunk would mark the end of the
        // body.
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
        // Repeated calls do nothing, so the terminating "0" line and empty line are written once.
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
    public final void write(int i) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        byte b = (byte) i;
        int i2 = this.pendingCount;
        byte[] bArr = this.buffer;
        bArr[i2] = b;
        int i3 = i2 + 1;
        this.pendingCount = i3;
        // A full buffer is sent at once, so pendingCount stays below 2048 between calls.
        if (i3 == bArr.length) {
            flushChunk();
        }
    }

    @Override
    public final void write(byte[] bArr) throws IOException {
        write(bArr, 0, bArr.length);
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        byte[] bArr2 = this.buffer;
        // Data that would fill the buffer is sent together with the pending bytes as one chunk,
        // without copying. Example: 100 pending plus 2000 new gives size line "834". A zero-length
        // write never takes this path.
        if (i2 >= bArr2.length - this.pendingCount) {
            String hexString = Integer.toHexString(this.pendingCount + i2);
            ChunkSink chunkSink = this.sink;
            chunkSink.writeLine(hexString);
            chunkSink.write(bArr2, 0, this.pendingCount);
            chunkSink.write(bArr, i, i2);
            chunkSink.writeLine("");
            this.pendingCount = 0;
            return;
        }
        System.arraycopy(bArr, i, bArr2, this.pendingCount, i2);
        this.pendingCount += i2;
    }
}
