/*
 * Does the same job as the audio encoder, but for video frames described by VideoParams. Frames
 * whose isAvailable is true keep their own buffer, which is reset on input and flushed after use.
 * Other frames go through a single pooled copy. onDrain restarts the encoder when the size changes
 * while status is 2, and the stopped flag marks the next encoded frame with state bit 1.
 */
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.ByteBuffer;

import app.media.BaseEncoder;
import app.media.ByteBufferPool;
import app.media.CopyableValue;
import app.media.FrameFormat;
import app.media.PipelineStage2;
import app.media.VideoParams;

public final class VideoStreamEncoder extends BaseEncoder implements AVEncoderWrapper.EncodeListener {

    public final ByteBufferPool bufferPool = new ByteBufferPool(1, 2048 * 1024);
    public AVEncoderWrapper encoderWrapper;
    public VideoParams format;

    @Override
    public final int checkFormat(Object frame) {
        if (!(frame instanceof VideoParams)) {
            return -1002;
        }

        VideoParams videoFormat = (VideoParams) frame;
        encoderWrapper = new AVEncoderWrapper();
        encoderWrapper.listener = this;
        return encoderWrapper.initVideo(videoFormat.width,
                videoFormat.frameRate,
                videoFormat.rotation,
                videoFormat.height,
                videoFormat.stride,
                videoFormat.scaleX,
                videoFormat.scaleY,
                videoFormat.offsetX,
                videoFormat.offsetY,
                videoFormat.quality,
                videoFormat.mirrored,
                videoFormat.orientation);
    }

    @Override
    public final void onDrain(Object frame) {
        FrameFormat otherFormat = (FrameFormat) frame;
        // The stored height is compared with the incoming width, and the stored stride with the
        // incoming height. For example, a stored height of 720 and stride of 1280 against an
        // incoming 720×1280 leaves the encoder running.
        VideoParams sink = (VideoParams) pendingOutput;
        // restart the encoder with the new size while it is running
        if (status.get() == 2 && (sink.height != otherFormat.width || sink.stride != otherFormat.height)) {
            // The order is: onStart, then initCodec, which releases the wrapper and emits a flag-4
            // frame, then the new sizes are written, and finally checkFormat builds a new wrapper
            // from them. checkFormat's result is ignored.
            onStart();
            initCodec();
            sink.height = otherFormat.width;
            sink.stride = otherFormat.height;
            checkFormat(pendingOutput);
        }
    }

    @Override
    public final void onStart() {
        encoderWrapper.encode(0, null, 0);
    }

    @Override
    public final void initCodec() {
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
        ImgBufFrame buffer = (ImgBufFrame) frame;
        if (buffer != null && buffer.buffer != null) {
            // Such a frame keeps its own buffer and takes nothing from the pool.
            if (buffer.isAvailable()) {
                buffer.reset();
                return false;
            }
            int capacity = buffer.buffer.limit();
            ByteBuffer directBuffer = this.bufferPool.obtain(capacity);
            // A null result from the pool drops the frame.
            if (directBuffer == null) {
                buffer.buffer.limit();
                return true;
            } else if (directBuffer != buffer.buffer) {
                directBuffer.put(buffer.buffer);
                directBuffer.flip();
                buffer.buffer.rewind();
                buffer.buffer = directBuffer;
            }
        }

        return false;
    }

    @Override
    public final int encodeInput(PipelineStage2 frame) {
        int naluSize = 0;
        ImgBufFrame buffer = (ImgBufFrame) frame;
        if (buffer != null) {
            // Only the first frame after stopped is set gets bit 1, because the flag is cleared
            // here.
            if (this.stopped) {
                buffer.state |= 1;
                this.stopped = false;
            }
            // Unlike the audio path, encode is also called when the buffer is null.
            naluSize = this.encoderWrapper.encode(buffer.state,
                    buffer.buffer,
                    buffer.timestamp);
            if (buffer.buffer != null) {
                // Own buffers are flushed and pooled copies are recycled, the same way
                // onInputQueued handles them.
                if (buffer.isAvailable()) {
                    buffer.flush();
                } else {
                    this.bufferPool.recycle(buffer.buffer);
                }
            }
        }

        return naluSize;
    }

    @Override
    public final void onInputQueued(PipelineStage2 frame) {
        ImgBufFrame buffer = (ImgBufFrame) frame;
        if (buffer != null && buffer.buffer != null) {
            if (buffer.isAvailable()) {
                buffer.flush();
            } else {
                this.bufferPool.recycle(buffer.buffer);
            }
        }
    }

    @Override
    public final void encodeBuffer(long interval, ByteBuffer buffer, long timestamp,
                             long pts, int sampleType) {
        // flag 2: publish a new output format with the encoder's codec config
        if ((sampleType & 2) != 0) {
            // The VideoParams is copied from pendingOutput with timestampUs set to the codec
            // config, and it is published before the frame that refers to it is queued.
            format = new VideoParams((VideoParams) pendingOutput);
            format.timestampUs = encoderWrapper.getCodecConfig();
            outputQueue.publish(format);
        }
        CopyableValue frame = new CopyableValue(interval);
        frame.extra = format;
        frame.data = buffer;
        // Here timestamp takes pts and pts takes the timestamp argument, which differs from the
        // audio encoder.
        frame.timestamp = pts;
        frame.pts = timestamp;
        frame.state = sampleType;
        queueOutput(frame);
        frame.flush();
    }
}
