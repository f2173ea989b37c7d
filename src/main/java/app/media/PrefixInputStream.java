/*
 * Wraps an input stream and serves the bytes of prefix once, after the wrapped stream reports end
 * of data, before this stream itself ends. position counts how many of those bytes have been
 * handed out. mark and reset save and restore it together with the wrapped stream's mark.
 */
package app.media;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrefixInputStream extends FilterInputStream {

    public final byte[] prefix;

    public int position;
    public int markPosition;

    public PrefixInputStream(InputStream source, byte[] prefix) {
        super(source);
        this.prefix = prefix;
    }

    @Override
    public final void mark(int readlimit) {
        if (in.markSupported()) {
            super.mark(readlimit);
            this.markPosition = this.position;
        }
    }

    @Override
    public final int read() throws IOException {
        // The wrapped stream is read first on every call; the extra bytes start only after it
        // returns -1.
        int b = in.read();
        if (b != -1) {
            return b;
        }

        int p = position;
        if (p < prefix.length) {
            position = p + 1;
            // Masking with 0xFF returns the byte as 0 to 255, so a stored byte of -1 reads as 255
            // and is not taken for end of stream.
            return prefix[p] & 0xFF;
        }
        return -1;
    }

    @Override
    public final void reset() throws IOException {
        // Without mark support in the wrapped stream, reset fails instead of rewinding position
        // alone.
        if (!in.markSupported()) {
            throw new IOException("mark is not supported");
        }

        in.reset();

        this.position = this.markPosition;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int c = in.read(b, off, len);

        if (c != -1) {
            return c;
        }

        int count = 0;

        // A zero-length request returns 0, as the InputStream contract requires, rather than -1.
        if (len == 0) {
            return 0;
        }

        for (; count < len; count++) {

            int p = position;

            int v;
            if (p >= prefix.length) {
                v = -1;
            } else {
                position = p + 1;
                v = prefix[p] & 0xFF;
            }

            if (v == -1) {
                break;
            }

            b[off + count] = (byte) v;
        }

        // Example: with 3 extra bytes left and len 5, the loop copies 3 and returns 3; the next
        // call copies none and returns -1.
        return count > 0 ? count : -1;
    }
}
