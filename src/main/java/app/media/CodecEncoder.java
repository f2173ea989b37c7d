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
    public int retryCount = 0;

    public abstract O createOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * Drains ready output. j is the first dequeue timeout in microseconds. When z is false, the
     * first empty poll returns; when true, polling continues. It also returns on end of stream or
     * when dequeue throws.
     */
    public final void drainOutput(long j, boolean z) {
        if (this.bufferInfo == null) {
            this.bufferInfo = new MediaCodec.BufferInfo();
        }
        long j2 = j;
        ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
        while (true) {
            int dequeueOutputBuffer;
            try {
                dequeueOutputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, j2);
            } catch (Exception e) {
                return;
            }
            // -1: try again later, -3: output buffers changed, -2: output format changed
            if (dequeueOutputBuffer != -1) {
                if (dequeueOutputBuffer == -3) {
                    outputBuffers = this.codec.getOutputBuffers();
                } else if (dequeueOutputBuffer == -2) {
                    this.codec.getOutputFormat();
                } else if (dequeueOutputBuffer < 0) {
                    // Other negative codes are skipped and dequeue is tried again at once.
                    continue;
                } else {
                    ByteBuffer byteBuffer = outputBuffers[dequeueOutputBuffer];
                    if (byteBuffer != null) {
                        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
                        // Window is offset to offset+size, e.g. offset 16 and size 512 give limit
                        // 528.
                        if (bufferInfo.size >= 0) {
                            ((Buffer) byteBuffer).position(bufferInfo.offset);
                            ByteBuffer byteBuffer2 = byteBuffer;
                            MediaCodec.BufferInfo bufferInfo2 = this.bufferInfo;
                            ((Buffer) byteBuffer2).limit(bufferInfo2.offset + bufferInfo2.size);
                            queueOutput(createOutput(byteBuffer, this.bufferInfo));
                            // Released only after queueOutput, because the codec may reuse the
                            // buffer once released.
                            this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                        }
                        // 4 = MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        if ((this.bufferInfo.flags & 4) != 0) {
                            return;
                        }
                    } else {
                        throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                    }
                }
            } else if (!z) {
                return;
            } else {
                // After too many empty polls, force an end-of-stream output
                int i = this.retryCount + 1;
                this.retryCount = i;
                // Past 10 empty polls, an end-of-stream output is built from the flag alone.
                if (i > 10) {
                    this.bufferInfo.flags |= 4;
                    O createOutput = createOutput(null, this.bufferInfo);
                    // A VirtualDevice output keeps the loop running; any other kind ends the
                    // drain.
                    if (!(createOutput instanceof VirtualDevice)) {
                        queueOutput(createOutput);
                        return;
                    }
                    // Later polls wait 10000 microseconds, i.e. 10 ms.
                    j2 = 10000;
                } else {
                    j2 = 10000;
                }
            }
        }
    }

    /**
     * Dequeue does not wait. With no free input buffer, the data is not queued.
     */
    public final void feedInput(long j, ByteBuffer byteBuffer) {
        int limit;
        ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
        int dequeueInputBuffer = this.codec.dequeueInputBuffer(0L);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer byteBuffer2 = inputBuffers[dequeueInputBuffer];
            ((Buffer) byteBuffer2).clear();
            int i = 0;
            if (byteBuffer != null) {
                byteBuffer2.put(byteBuffer);
                ((Buffer) byteBuffer).rewind();
                limit = byteBuffer.limit();
            } else {
                limit = 0;
            }
            MediaCodec mediaCodec = this.codec;
            // A null input signals end of stream
            if (byteBuffer == null) {
                i = 4;
            }
            mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, limit, j, i);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void configure2(int i) {
        Bundle bundle;
        if (this.codec != null) {
            MediaCodec mediaCodec = this.codec;
            bundle = new Bundle();
            bundle.putInt("video-bitrate", i);
            mediaCodec.setParameters(bundle);
        }
    }
}
