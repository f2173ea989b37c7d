package com.ksyun.media.streamer.framework;

import app.media.FrameFormat;
import app.media.PooledBuffer;

/**
 * One video frame of the streamer: its pixels in a (pooled) byte buffer, its format, time and
 * flags; the image counterpart of AudioFrame.
 */
public final class ImgBufFrame extends PooledBuffer {
    public FrameFormat format;

    /**
     * A copy sharing the source's buffer, which it takes its own hold on when pooled.
     */
    public ImgBufFrame(ImgBufFrame source) {
        super(source);
        format = source.format;
        buffer = source.buffer;
        timestamp = source.timestamp;
        state = source.state;
    }

    /** A frame read into a buffer of its own (the texture reader's output). */
    public ImgBufFrame(FrameFormat format, java.nio.ByteBuffer buffer, long timestamp, int state) {
        this.format = format;
        this.buffer = buffer;
        this.timestamp = timestamp;
        this.state = state;
    }
}
