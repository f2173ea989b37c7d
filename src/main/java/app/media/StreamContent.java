/*
 * Serves body content from a single InputStream, with a length the caller sets, and copies it to
 * an OutputStream on request. openStream hands back the same stream each time, so the content is
 * reported as not repeatable.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamContent extends ContentEntity {
    public long getContentLength;
    public InputStream inputStream;

    @Override // app.media.ContentEntity
    public final long getContentLength() {
        return this.getContentLength;
    }

    @Override // app.media.ContentEntity
    public final boolean isChunked() {
        InputStream inputStream = this.inputStream;
        // Reports chunked only when a real stream is present; null and the shared
        // EmptyStream.INSTANCE both give false.
        return (inputStream == null || inputStream == EmptyStream.INSTANCE) ? false : true;
    }

    @Override // app.media.ContentEntity
    public final boolean isRepeatable() {
        return false;
    }

    @Override // app.media.ContentEntity
    public final InputStream openStream() {
        NetworkControlUtil.require("Content has not been provided", this.inputStream != null);
        return this.inputStream;
    }

    @Override // app.media.ContentEntity
    public final void writeTo(OutputStream outputStream) throws IOException {
        InputStream in = openStream();
        try {
            // Copies in chunks of up to 4096 bytes until read returns -1, so 10000 bytes take at
            // least three writes. Only the input is closed, also on failure; the output stays
            // open.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    return;
                } else {
                    outputStream.write(buffer, 0, read);
                }
            }
        } finally {
            in.close();
        }
    }
}
