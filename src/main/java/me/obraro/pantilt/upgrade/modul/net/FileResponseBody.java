package me.obraro.pantilt.upgrade.modul.net;

import java.io.IOException;

import app.media.Buffer2;
import app.media.BufferedByteSource;
import app.media.ByteSource;
import app.media.ForwardingByteSource;
import app.media.MediaType;
import app.media.Response2;
import app.media.ResponseBody;

public class FileResponseBody extends ResponseBody {
    Response2 originalResponse;
    public FileResponseBody(Response2 originalResponse) {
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
    public ByteSource source() {
        return new BufferedByteSource(
                new ForwardingByteSource(
                        originalResponse.body().source()) {
                    // total number of bytes read so far
                    long bytesReaded = 0;
                    @Override
                    public long read(Buffer2 sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        bytesReaded += (read == -1 ? 0 : read);
                        return read;
                    }
                }
        );
    }
}
