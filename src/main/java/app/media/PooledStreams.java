package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams through a 16 KB array taken from the byte array pool.
 */
public final class PooledStreams {
    public final BytesSource pool;

    public PooledStreams(BytesSource pool) {
        this.pool = pool;
    }

    /**
     * Copies everything the input yields; returns the number of bytes copied.
     */
    public final long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = pool.get(16384);
        long count = 0;
        try {
            for (int n = from.read(buffer); n >= 0; n = from.read(buffer)) {
                to.write(buffer, 0, n);
                count += n;
            }
        } finally {
            pool.release(buffer);
        }
        return count;
    }
}
