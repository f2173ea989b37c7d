/*
 * A response body that takes its type and length from the original response and reads its bytes
 * through a forwarding source that counts them.
 */
package me.obraro.pantilt.upgrade.modul.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class FileResponseBody extends ResponseBody {
    Response originalResponse;
    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Every call builds a new counting wrapper around the original source, so each wrapper's
        // count starts at zero.
        return Okio.buffer(
                new ForwardingSource(
                        originalResponse.body().source()) {
                    // total number of bytes read so far
                    long bytesReaded = 0;
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // -1 marks end of stream and adds nothing, so the count equals the bytes
                        // delivered; reads of 8192, 8192 and 100 then -1 give 16484.
                        bytesReaded += (read == -1 ? 0 : read);
                        return read;
                    }
                }
        );
    }
}
