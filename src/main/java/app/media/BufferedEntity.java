package app.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body read once into memory when it can't be replayed (or its length is unknown), so that it
 * can be sent again after a redirect or a retry.
 */
public final class BufferedEntity extends WrappedHttpEntity {
    public final byte[] buffer;

    public BufferedEntity(HttpBody entity) throws IOException {
        super(entity);
        if (!entity.isRepeatable() || entity.getContentLength() < 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            out.flush();
            this.buffer = out.toByteArray();
        } else {
            this.buffer = null;
        }
    }

    /**
     * A request can be sent again when it carries no body or a body that can be replayed.
     */
    public static boolean isRepeatable(SessionSource request) {
        if (request instanceof SettingsBinding) {
            HttpBody body = ((SettingsBinding) request).getState();
            return body == null || body.isRepeatable();
        }
        return true;
    }

    @Override
    public long getContentLength() {
        return this.buffer != null ? this.buffer.length : super.getContentLength();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return this.buffer == null && super.isChunked();
    }

    @Override
    public boolean isStreaming() {
        return this.buffer == null && super.isStreaming();
    }

    @Override
    public InputStream openStream() throws IOException {
        return this.buffer != null ? new ByteArrayInputStream(this.buffer) : this.wrapped.openStream();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (this.buffer != null) {
            out.write(this.buffer);
        } else {
            this.wrapped.writeTo(out);
        }
    }
}
