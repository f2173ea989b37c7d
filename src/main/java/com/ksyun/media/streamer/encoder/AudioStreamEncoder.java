/*
 * Wraps an AVEncoderWrapper so that audio frames are encoded and the results are queued as output.
 * checkFormat builds a new wrapper from a FrameSink and registers this object as its listener.
 * shouldDrop copies each input into a pooled buffer, encodeInput hands that copy to the wrapper
 * and returns it to the pool, and the wrapper reports results through encodeBuffer. initCodec
 * leaves encoderWrapper null, so checkFormat must run again before the other calls that use the
 * wrapper.
 */
package com.ksyun.media.streamer.encoder;

import java.nio.ByteBuffer;

import app.media.AudioFrame;
import app.media.BaseEncoder;
import app.media.BufferSegment;
import app.media.ByteBufferPool;
import app.media.FrameSink;
import app.media.PipelineStage2;

public final class AudioStreamEncoder extends BaseEncoder implements AVEncoderWrapper.EncodeListener {

    /**
     * Buffers are taken from this pool in shouldDrop and given back in encodeInput or
     * onInputQueued.
     */
    public final ByteBufferPool bufferPool = new ByteBufferPool(16, 8192);
    public AVEncoderWrapper encoderWrapper;
    /**
     * This is null until the first callback with flag 2, and it is attached as the source of every
     * later output segment.
     */
    public FrameSink format;

    @Override
    public final int checkFormat(Object frame) {
        // Any other type returns -1002 without replacing the current wrapper.
        if (!(frame instanceof FrameSink)) {
            return -1002;
        }

        FrameSink audioFormat = (FrameSink) frame;
        encoderWrapper = new AVEncoderWrapper();
        // The listener is set before initAudio so that the wrapper's output callbacks reach
        // encodeBuffer.
        encoderWrapper.listener = this;
        // codec id 28 with a single channel is handed to the encoder as codec id 4
        return encoderWrapper.initAudio(audioFormat.mode,
                audioFormat.sampleRate,
                audioFormat.bitrate,
                audioFormat.channels,
                audioFormat.codecId == 28 && audioFormat.channels == 1 ?
                        4 : audioFormat.codecId);
    }

    @Override
    public final void onStart() {
        encoderWrapper.encode(0, null, 0);
    }

    @Override
    public final void initCodec() {
        // After stop and release the reference is dropped, and encodeBuffer reads encoderWrapper
        // only when flag 2 is set, so passing flag 4 alone does not touch the null wrapper.
        encoderWrapper.stop();
        encoderWrapper.release();
        encoderWrapper = null;
        // empty frame carrying flag 4 after the encoder is released
        encodeBuffer(0, null, 0, 0,
                4);
    }

    @Override
    public final void configure2(int bps) {
        encoderWrapper.setBitrate(bps);
    }

    @Override
    public final boolean shouldDrop(PipelineStage2 frame) {
        AudioFrame buffer = (AudioFrame) frame;
        if (buffer != null && buffer.buffer != null) {
            // The request matches the input's limit, so a 4096-byte input asks for 4096 bytes. A
            // null result means the pool has nothing to give, and returning true drops the frame.
            ByteBuffer directBuffer = this.bufferPool.obtain(buffer.buffer.limit());
            if (directBuffer == null) {
                buffer.buffer.limit();
                return true;
            }
            // The data is copied from position to limit and flip makes the copy readable from 0.
            // rewind puts the original back at position 0, and the frame then refers to the pooled
            // copy.
            directBuffer.put(buffer.buffer);
            directBuffer.flip();
            buffer.buffer.rewind();
            buffer.buffer = directBuffer;
        }

        return false;
    }

    @Override
    public final int encodeInput(PipelineStage2 frame) {
        int naluSize = 0;
        AudioFrame buffer = (AudioFrame) frame;
        if (buffer != null && buffer.buffer != null) {
            naluSize = this.encoderWrapper.encode(
                    buffer.state,
                    buffer.buffer,
                    buffer.timestamp);
            // The pooled copy goes back to the pool as soon as encode returns.
            this.bufferPool.recycle(buffer.buffer);
        }

        return naluSize;
    }

    @Override
    public final void onInputQueued(PipelineStage2 frame) {
        AudioFrame buffer = (AudioFrame) frame;
        if (buffer != null && buffer.buffer != null) {
            this.bufferPool.recycle(buffer.buffer);
        }
    }

    @Override
    public final void encodeBuffer(long interval, ByteBuffer buffer, long timestamp,
                             long pts, int sampleNbr) {
        // flag 2: publish a new output format with the encoder's codec config
        if ((sampleNbr & 2) != 0) {
            // The FrameSink is built from pendingOutput with its format replaced by the codec
            // config. It is published before the segment below is queued, so that segment already
            // refers to it.
            format = new FrameSink((FrameSink) pendingOutput);
            format.format = encoderWrapper.getCodecConfig();
            outputQueue.publish(format);
        }
        BufferSegment frame = new BufferSegment(interval);
        frame.source = format;
        frame.data = buffer;
        // Both time fields take pts.
        frame.timestamp = pts;
        frame.pts = pts;
        frame.state = sampleNbr;
        queueOutput(frame);
        frame.flush();
    }

}
