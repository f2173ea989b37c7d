/*
 * Wraps another response's body, passing its length and type through unchanged. It hands out a
 * source that forwards reads while counting the bytes read.
 */
package com.aldetro.photo.net;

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
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public BufferedSource source() {
        // Each source() call builds a fresh wrapper, so the count starts at zero for every call.
        ForwardingSource forwardingSource = new ForwardingSource(originalResponse.body().source())
        {
            // 已读取的字节数
            long bytesReaded=0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesIn = super.read(sink, byteCount);
                // A read result of -1 marks end of stream and adds nothing; for example, reads of
                // 8192, 100 and -1 leave the count at 8292.
                bytesReaded+= (bytesIn==-1?0:bytesIn);
                return bytesIn;
            }
        };
        return Okio.buffer(forwardingSource);
    }
}
