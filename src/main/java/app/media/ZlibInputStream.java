package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

/**
 * Inflates either zlib-wrapped or raw deflate data, chosen from the first two bytes; every call
 * goes to the inner stream.
 */
public final class ZlibInputStream extends InputStream {
    public static final class InflaterStream extends InflaterInputStream {
        public boolean closed;

        /**
         * Idempotent: end() frees the native inflater once, so a second close does nothing.
         */
        @Override
        public final void close() throws IOException {
            if (!closed) {
                closed = true;
                inf.end();
                super.close();
            }
        }

        public InflaterStream(InputStream in, Inflater inflater) {
            super(in, inflater);
        }
    }

    public final InflaterStream inflater;

    public ZlibInputStream(InputStream in) throws IOException {
        // Capacity 2 matches the two header bytes read below; unreading a third would throw.
        PushbackInputStream pb = new PushbackInputStream(in, 2);

        int b0 = pb.read();
        int b1 = pb.read();
        // Input shorter than two bytes, including empty input, is rejected before inflating.
        if (b0 == -1 || b1 == -1) {
            throw new ZipException("Unexpected end of stream");
        }
        // push back in reverse order: b1 first, then b0
        pb.unread(b1);
        pb.unread(b0);

        // raw deflate (no zlib header) unless the first two bytes form a valid zlib header
        boolean nowrap = ((b0 & 0xF) != 8)
                || (((b0 & 0xFF) >> 4 & 0xF) > 7)
                || ((((b0 & 0xFF) << 8) | (b1 & 0xFF)) % 31 != 0);

        // Zlib header rule: low nibble 8, high nibble at most 7, big-endian 16-bit value divisible
        // by 31. Example: 0x78 0x9C gives 30876 = 31 × 996, so nowrap is false.
        InflaterStream s = new InflaterStream(pb, new Inflater(nowrap));
        s.closed = false;
        inflater = s;
    }

    @Override
    public final int available() throws IOException {
        return inflater.available();
    }

    @Override
    public final void close() throws IOException {
        inflater.close();
    }

    @Override
    public final void mark(int readlimit) {
        inflater.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return inflater.markSupported();
    }

    @Override
    public final int read() throws IOException {
        return inflater.read();
    }

    @Override
    public final void reset() throws IOException {
        inflater.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        return inflater.skip(n);
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return inflater.read(b);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        return inflater.read(b, off, len);
    }
}
