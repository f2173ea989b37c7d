package com.aldetro.photo.net;

import java.io.IOException;
import java.util.logging.Logger;

import app.media.g9;
import app.media.ju1;
import app.media.l60;
import app.media.mh1;
import app.media.r9;
import app.media.yw1;
import app.media.z21;
import app.media.zw1;

public class FileResponseBody extends zw1 {
    yw1 originalResponse;

    public FileResponseBody(yw1 originalResponse) {
        this.originalResponse = originalResponse;
    }


    @Override
    public long contentLength() {
        return originalResponse.OooOOOO.contentLength();
    }

    @Override
    public z21 contentType() {
        return originalResponse.OooOOOO.contentType();
    }

    @Override
    public r9 source() {
        l60 forwardingSource = new l60(originalResponse.OooOOOO.source())
        {
            // 已读取的字节数
            long bytesReaded=0;
            @Override
            public long read(g9 sink, long byteCount) throws IOException {
                long bytesIn = super.read(sink, byteCount);
                bytesReaded+= (bytesIn==-1?0:bytesIn);
                return bytesIn;
            }
        };
        Logger logger = mh1.OooO00o;
        return new ju1(forwardingSource);
    }
}
