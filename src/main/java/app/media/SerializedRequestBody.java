/*
 * An HTTP body that streams from a BodyWriter, with a fixed Content-Type header and a length known
 * up front. A length of -1 marks the body as not repeatable, which also makes it streaming and
 * chunked. openStream writes a body of known length up to 25600 bytes into memory and serves it
 * from there.
 */
package app.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SerializedRequestBody implements HttpBody {
    public final long contentLength;
    public final BodyWriter bodyWriter;
    public final NameValuePair contentTypeHeader;

    public SerializedRequestBody(BodyWriter writer, ContentType contentType, long length) {
        this.bodyWriter = writer;
        this.contentTypeHeader = new NameValuePair("Content-Type", contentType.toString());
        this.contentLength = length;
    }

    @Override // HttpBody
    public final long getContentLength() {
        return this.contentLength;
    }

    @Override // HttpBody
    public final void writeTo(OutputStream outputStream) throws IOException {
        // Each call writes the body again through the writer, with true as the second argument.
        this.bodyWriter.writeTo(outputStream, true);
    }

    @Override // HttpBody
    public final boolean isRepeatable() {
        // Only -1 counts as unknown here, while openStream rejects any negative length.
        return this.contentLength != -1;
    }

    @Override // HttpBody
    public final InputStream openStream() throws IOException {
        long length = this.contentLength;
        if (length < 0) {
            throw new MediaException("Content length is unknown");
        }
        // For example, a length of 1000 is buffered, and a length of 30000 throws.
        if (length <= 25600L) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            writeTo(byteArrayOutputStream);
            byteArrayOutputStream.flush();
            return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        }
        throw new MediaException("Content length is too long: " + length);
    }

    @Override // HttpBody
    public final ElementsSource getMimeType() {
        return null;
    }

    @Override // HttpBody
    public final boolean isStreaming() {
        return !isRepeatable();
    }

    @Override
    public final boolean isChunked() {
        return !isRepeatable();
    }

    @Override
    public final ElementsSource getContentType() {
        return this.contentTypeHeader;
    }
}
