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
}
