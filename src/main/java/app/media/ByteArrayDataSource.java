/*
 * Wraps an HTTP body so it can be read more than once. When the wrapped body is not repeatable or
 * reports a negative length, the constructor writes it fully into a byte array. Every later call
 * then serves that array. Otherwise each call delegates to the wrapped body. For example, a
 * one-shot 10-byte body yields a 10-byte array, a length of 10, and non-streaming, non-chunked
 * output.
 */
package app.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArrayDataSource extends WrappedHttpEntity {

    public final byte[] bytes;

    public ByteArrayDataSource(HttpBody entity) throws IOException {
        super(entity);
        // Buffering consumes the wrapped body once here; a repeatable body of known length is left
        // unbuffered and read on demand.
        if (!entity.isRepeatable() || entity.getContentLength() < 0) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            entity.writeTo(stream);
            stream.flush();
            bytes = stream.toByteArray();
        } else {
            bytes = null;
        }
    }

    @Override
    public boolean isRepeatable() {
        // Always true: either the bytes are held in memory or the wrapped body was repeatable.
        return true;
    }

    @Override
    public long getContentLength() {
        return bytes != null ? bytes.length : wrapped.getContentLength();
    }

    @Override
    public InputStream openStream() throws IOException {
        // Each call over buffered bytes returns a fresh stream starting at byte zero.
        return bytes != null ? new ByteArrayInputStream(bytes) : wrapped.openStream();
    }

    @Override
    public boolean isStreaming() {
        return bytes == null && wrapped.isStreaming();
    }

    @Override
    public boolean isChunked() {
        return bytes == null && wrapped.isChunked();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (bytes != null) {
            out.write(bytes);
        } else {
            wrapped.writeTo(out);
        }
    }
}
