/*
 * Serves a fixed byte array as a non-chunked HTTP entity body. The constructor keeps the caller's
 * array itself and its length, and turns an optional ContentType into a Content-Type header on the
 * inherited field. openStream and writeTo both read from offset 0 for that length, so the body can
 * be read again any number of times.
 */
package app.media;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;

public final class ByteArrayBody extends AbstractHttpEntity implements Cloneable {

    /**
     * The body content.
     */
    public final byte[] content;
    public final int length;

    public ByteArrayBody(final byte[] data, final ContentType contentType) {
        super();
        Args.notNull(data, "Source byte array");
        this.content = data;
        // The length is taken once here, so openStream, writeTo and getContentLength all report
        // the same span.
        this.length = content.length;
        // A null contentType leaves the inherited header field as the superclass set it.
        if (contentType != null) {
            final String s = contentType.toString();
            this.contentType = s != null ? new NameValuePair("Content-Type", s) : null;
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return this.length;
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(this.content, 0, length);
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        outStream.write(this.content, 0, this.length);
        // Flushed after the single write, so the bytes reach the underlying stream before writeTo
        // returns.
        outStream.flush();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
