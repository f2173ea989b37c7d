/*
 * Wraps a MediaCodec encoder: feedInput copies one buffer into a free codec input slot, and a null
 * buffer marks end of stream. drainOutput pulls encoded buffers, turns each into an output through
 * the subclass's createOutput and passes it to queueOutput. configure2 changes the video bitrate
 * while the codec runs. codec must be set before feedInput or drainOutput is called, because
 * neither checks it for null. bufferInfo and retryCount persist across drain calls.
 */
package app.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class CodecEncoder<I extends PipelineStage2, O extends RefCountedPacket> extends BaseEncoder<I, O> {
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Counts empty polls over all keep-polling drains. Once it passes 10, every later empty poll
     * forces an end-of-stream output.
     */
    public int retryCount = 0;

    /**
     * Subclasses must accept a null buffer, because a forced end of stream calls this without one.
     */
    public abstract O createOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * Drains ready output. firstTimeoutUs is the first dequeue timeout. When keepPolling is false, the
     * first empty poll returns; when true, polling continues. It also returns on end of stream or
     * when dequeue throws.
     */
    public final void drainOutput(long firstTimeoutUs, boolean keepPolling) {
        if (this.bufferInfo == null) {
            this.bufferInfo = new MediaCodec.BufferInfo();
        }
        long timeoutUs = firstTimeoutUs;
        ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
        while (true) {
            int dequeueOutputBuffer;
            try {
                dequeueOutputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
            } catch (Exception e) {
                return;
            }
            if (dequeueOutputBuffer != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = this.codec.getOutputBuffers();
                } else if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    this.codec.getOutputFormat();
                } else if (dequeueOutputBuffer < 0) {
                    // Any other negative status is ignored, and the loop polls again with the same
                    // timeout.
                    continue;
                } else {
                    ByteBuffer byteBuffer = outputBuffers[dequeueOutputBuffer];
                    if (byteBuffer != null) {
                        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
                        // The position and limit narrow the buffer to the valid encoded bytes. For
                        // example, offset 4 and size 100 give the window 4 to 104.
                        if (bufferInfo.size >= 0) {
                            ((Buffer) byteBuffer).position(bufferInfo.offset);
                            ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
                            queueOutput(createOutput(byteBuffer, this.bufferInfo));
                            // Releasing hands the slot back to the codec, so createOutput and
                            // queueOutput have already run on its bytes.
                            this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                        }
                        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return;
                        }
                    } else {
                        throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                    }
                }
            } else if (!keepPolling) {
                return;
            } else {
                // After too many empty polls, force an end-of-stream output
                int i = this.retryCount + 1;
                this.retryCount = i;
                // Example: ten empty polls only set the wait to 10 ms. On the eleventh, i is 11,
                // so the shared bufferInfo gets the end-of-stream flag and a buffer-less output is
                // built.
                if (i > 10) {
                    this.bufferInfo.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    O createOutput = createOutput(null, this.bufferInfo);
                    // A VirtualDevice result is not queued, so polling continues and the forced
                    // output is tried again on the next empty poll.
                    if (!(createOutput instanceof VirtualDevice)) {
                        queueOutput(createOutput);
                        return;
                    }
                    timeoutUs = 10000;
                } else {
                    // Empty polls after the first wait 10000 microseconds, which is 10 ms.
                    timeoutUs = 10000;
                }
            }
        }
    }

    public final void feedInput(long presentationTimeUs, ByteBuffer byteBuffer) {
        int limit;
        ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
        // A zero timeout means nothing is queued when no input slot is free at once.
        int dequeueInputBuffer = this.codec.dequeueInputBuffer(0L);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer inputBuffer = inputBuffers[dequeueInputBuffer];
            ((Buffer) inputBuffer).clear();
            int flags = 0;
            if (byteBuffer != null) {
                // put copies the remaining source bytes. The rewind then lets the caller read the
                // source again from the start.
                inputBuffer.put(byteBuffer);
                ((Buffer) byteBuffer).rewind();
                limit = byteBuffer.limit();
            } else {
                limit = 0;
            }
            MediaCodec mediaCodec = this.codec;
            // A null input signals end of stream
            if (byteBuffer == null) {
                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            }
            // Data always starts at offset 0 of the slot, and the source's limit is given as its
            // size.
            mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, limit, presentationTimeUs, flags);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void configure2(int i) {
        Bundle bundle;
        if (this.codec != null) {
            MediaCodec mediaCodec = this.codec;
            bundle = new Bundle();
            // This key is MediaCodec's video bitrate parameter, which needs KitKat. The call does
            // nothing while codec is null.
            bundle.putInt("video-bitrate", i);
            mediaCodec.setParameters(bundle);
        }
    }
}
