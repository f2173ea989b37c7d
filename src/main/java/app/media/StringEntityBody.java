/*
 * HTTP entity with a fixed body, made by encoding a string once in the constructor. Length, stream
 * and write all work from that same byte array. The body can be streamed repeatedly and is never
 * chunked.
 */
package app.media;

import org.apache.http.entity.ContentType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringEntityBody extends AbstractHttpEntity implements Cloneable {
    public final byte[] bytes;

    public StringEntityBody(String str, ContentType contentType) {
        Args.notNull(str, "Source string");
        // The content type's charset is used when present. Otherwise the text is encoded with
        // DefaultCharsets.DEFAULT. The stored length counts bytes, not characters: "héllo" in
        // UTF-8 is 6 bytes for 5 characters.
        Charset charset = contentType != null ? contentType.getCharset() : null;
        this.bytes = str.getBytes(charset == null ? DefaultCharsets.DEFAULT : charset);
        // The Content-Type header is set only when a content type is given and it renders to a
        // non-null string. Otherwise the field is left unset here.
        if (contentType != null) {
            str = contentType.toString();
            NameValuePair header = null;
            if (str != null) {
                header = new NameValuePair("Content-Type", str);
            }
            this.contentType = header;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final long getContentLength() {
        return (long) this.bytes.length;
    }

    @Override
    public final boolean isChunked() {
        return false;
    }

    @Override
    public final boolean isRepeatable() {
        return true;
    }

    @Override
    public final InputStream openStream() {
        // Each call wraps the stored array in a fresh stream, which is why isRepeatable can return
        // true.
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(this.bytes);
        // Flushes after writing so the whole body leaves any buffering in the given stream.
        outputStream.flush();
    }
}
