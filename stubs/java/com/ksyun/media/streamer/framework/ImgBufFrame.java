// Stand-in for the ksyun streamer's com.ksyun.media.streamer.framework.ImgBufFrame: one image in a byte buffer, with its format.
package com.ksyun.media.streamer.framework;

import app.media.FrameFormat;
import app.media.PooledBuffer;

/** The pixels are in buffer (from PooledBuffer), the time in timestamp. */
public class ImgBufFrame extends PooledBuffer {
    public FrameFormat format;
    public int flags;
    private int refs;

    public ImgBufFrame(FrameFormat format, java.nio.ByteBuffer buffer, long timestamp) {
        this.format = format;
        this.buffer = buffer;
        this.timestamp = timestamp;
    }

    public ImgBufFrame(ImgBufFrame from) {
        super(from);
        format = from.format;
        buffer = from.buffer;
        timestamp = from.timestamp;
        flags = from.flags;
    }

    /** whether the buffer is shared by reference count (else it is copied into a pool) */
    public synchronized boolean isRefCounted() {
        return refs > 0;
    }

    public synchronized void ref() {
        refs++;
    }

    public synchronized void unref() {
        if (refs > 0) refs--;
    }
}
