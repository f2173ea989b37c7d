/*
 * Describes an HTTP message body: its length, content and MIME types, how it is transferred, and
 * how its bytes are written or read.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpBody {
    long     getContentLength();

    ElementsSource getContentType();

    ElementsSource getMimeType();

    boolean  isStreaming();

    boolean  isChunked();

    boolean  isRepeatable();

    void     writeTo(OutputStream out) throws IOException;

    InputStream openStream() throws IOException;
}
