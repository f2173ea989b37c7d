package app.media;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A response body whose connection is still held: once the body has been read to its end (or
 * closed) or written out, the connection goes back for reuse; a failure while writing closes it.
 */
public final class BoundBody extends WrappedHttpEntity {
    public final ConnectionHolder connection;

    public BoundBody(HttpBody body, ConnectionHolder connection) {
        super(body);
        this.connection = connection;
    }

    /** The connection is given back after one pass, so the body cannot be read twice. */
    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            this.wrapped.writeTo(out);
            this.connection.closeConnection(true);
        } catch (IOException | RuntimeException e) {
            this.connection.closeConnection(false);
            throw e;
        }
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FilterInputStream(this.wrapped.openStream()) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b == -1) {
                    BoundBody.this.connection.closeConnection(true);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int off, int len) throws IOException {
                int n = super.read(buffer, off, len);
                if (n == -1) {
                    BoundBody.this.connection.closeConnection(true);
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    BoundBody.this.connection.closeConnection(true);
                }
            }
        };
    }
}
