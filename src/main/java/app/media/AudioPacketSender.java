/*
 * Background thread that drains encoded output from a MediaCodec and hands each piece to a
 * ResultCallback7 as a ByteChunk whose data starts with two prefix bytes. A format change produces
 * one configuration chunk built from the codec-specific data. Each ordinary output buffer produces
 * a data chunk stamped with milliseconds since the first output buffer. Another thread ends the
 * loop by setting stopRequested.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioPacketSender extends Thread {
    public final MediaCodec codec;
    public final ResultCallback7 packetSink;

    public long baseTimestampMs = 0L;
    public volatile boolean stopRequested = false;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public AudioPacketSender(MediaCodec mediaCodec, ResultCallback7 packetSink) {
        super("AudioSenderThread");
        this.codec = mediaCodec;
        this.packetSink = packetSink;
    }

    @Override
    public void run() {
        while (!stopRequested) {
            // The timeout is in microseconds, as MediaCodec defines it, so an idle loop re-checks
            // stopRequested about every 5 ms.
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 5000L);
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                outputFormat.toString();
                // The configuration chunk copies the csd-0 bytes in after the two prefix bytes, so
                // 2 bytes of codec data give a 4-byte array; it is sent with timestamp 0 and
                // complete set to false.
                ByteBuffer csd0 = outputFormat.getByteBuffer("csd-0");
                byte[] config = new byte[csd0.remaining() + 2];
                csd0.get(config, 2, config.length - 2);
                config[0] = -82;
                config[1] = 0;

                ByteChunk chunk = new ByteChunk();
                chunk.complete = false;
                chunk.data = config;
                chunk.size = (int) 0L;
                chunk.count = 8;
                packetSink.onResult(chunk, 8);
                continue;
            }
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (outputBufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The first real buffer's time becomes the base for later stamps: 5,000,000 µs
                // gives a base of 5000 ms.
                if (baseTimestampMs == 0L) {
                    baseTimestampMs = bufferInfo.presentationTimeUs / 1000L;
                }

                // Empty buffers, and buffers whose flags equal exactly 2, are not forwarded, but
                // they are still released below.
                if (bufferInfo.flags != 2 && bufferInfo.size != 0) {
                    ByteBuffer[] oBuffers = codec.getOutputBuffers();
                    ByteBuffer buffer = oBuffers[outputBufferIndex];
                    buffer.position(bufferInfo.offset);
                    buffer.limit(bufferInfo.offset + bufferInfo.size);
                    // With a base of 5000 ms, a presentationTimeUs of 5,023,000 gives 23 ms, which
                    // is stored in chunk.size.
                    long relativeTimestampMs = (bufferInfo.presentationTimeUs / 1000L) - baseTimestampMs;
                    byte[] audioPacket = new byte[buffer.remaining() + 2];
                    buffer.get(audioPacket, 2, buffer.remaining());
                    audioPacket[0] = -82;
                    audioPacket[1] = 1;

                    ByteChunk chunk = new ByteChunk();
                    chunk.complete = true;
                    chunk.data = audioPacket;
                    chunk.size = (int) relativeTimestampMs;
                    chunk.count = 8;
                    packetSink.onResult(chunk, 8);
                }

                // Every dequeued buffer is returned to the codec whether or not it was sent;
                // without this the codec runs out of output buffers.
                codec.releaseOutputBuffer(outputBufferIndex, false /* render */);
            }
        }
        bufferInfo = null;
    }
}
