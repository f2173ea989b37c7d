/*
 * Limits reads from a BufferedLineReader to contentLength bytes, as for a Content-Length delimited
 * body. bytesRead counts the bytes delivered, and every read path returns -1 once it reaches
 * contentLength. Reads are capped to the remaining length, and input that ends early raises
 * ClosedException. close drains any unread remainder so the underlying buffer is left past the
 * body, then marks the stream closed, after which reads throw IOException.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends InputStream {
    public long bytesRead = 0;
    public boolean closed = false;
    public BufferedLineReader inputBuffer = null;
    public final long contentLength;

    public ContentLengthInputStream(BufferedLineReader inputBuffer, long contentLength) {
        Args.notNull(inputBuffer, "Session input buffer");
        this.inputBuffer = inputBuffer;
        Args.notNegative(contentLength);
        this.contentLength = contentLength;
    }

    @Override
    public final int available() {
        BufferedLineReader inbuffer = this.inputBuffer;
        if (inbuffer instanceof Lengthed) {
            // Reports the smaller of what the buffer holds and what remains of the body; for
            // example 500 buffered with 100 left gives 100. A buffer that is not Lengthed reports
            // 0.
            return Math.min(((Lengthed) inbuffer).length(), (int) (this.contentLength - this.bytesRead));
        }
        return 0;
    }

    @Override
    public final void close() throws IOException {
        byte[] buff;
        if (!this.closed) {
            try {
                // Drains the remainder through read so the underlying buffer ends after this body.
                // The finally block marks the stream closed even if draining throws.
                if (this.bytesRead < this.contentLength) {
                    buff = new byte[2048];
                    do {
                    } while (read(buff, 0, 2048) >= 0);
                }
            } finally {
                this.closed = true;
            }
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.closed) {
            throw new IOException("Attempted read from closed stream.");
        }
        if (this.bytesRead >= this.contentLength) {
            return -1;
        }
        int b = this.inputBuffer.readByte();
        if (b == -1) {
            // An underlying end of input before contentLength bytes is treated as an error, not as
            // the end of the body.
            if (this.bytesRead < this.contentLength) {
                throw new ClosedException("Premature end of Content-Length delimited message body (expected: %,d; received: %,d)", Long.valueOf(this.contentLength), Long.valueOf(this.bytesRead));
            }
        } else {
            this.bytesRead++;
        }
        return b;
    }

    @Override
    public final long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        byte[] buffer = new byte[2048];
        // Skips at most the remaining body, in chunks of up to 2048 bytes through read, so
        // bytesRead advances. For example, n=5000 with 3000 left skips 3000 in reads of 2048 and
        // 952.
        long len = Math.min(n, this.contentLength - this.bytesRead);
        long count = 0;
        while (len > 0) {
            int c = read(buffer, 0, (int) Math.min(2048L, len));
            if (c == -1) {
                break;
            }
            count += c;
            len -= c;
        }
        return count;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted read from closed stream.");
        }
        if (this.bytesRead >= this.contentLength) {
            return -1;
        }
        // Shrinks len to the remaining count so the underlying read cannot pass the end of the
        // body; for example, len 1024 with 10 bytes left reads at most 10.
        if (len + this.bytesRead > this.contentLength) {
            len = (int) (this.contentLength - this.bytesRead);
        }
        int i = this.inputBuffer.read(b, off, len);
        if (i == -1 && this.bytesRead < this.contentLength) {
            throw new ClosedException("Premature end of Content-Length delimited message body (expected: %,d; received: %,d)", Long.valueOf(this.contentLength), Long.valueOf(this.bytesRead));
        }
        if (i > 0) {
            this.bytesRead += i;
        }
        return i;
    }
}
