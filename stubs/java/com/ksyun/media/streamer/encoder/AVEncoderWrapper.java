// Stand-in for the ksyun streamer's encoder (com.ksyun.media.streamer.encoder.AVEncoderWrapper, native FFmpeg/x264): encodes with Android's MediaCodec, H.264 for video and AAC for audio.
package com.ksyun.media.streamer.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import com.ksyun.media.streamer.util.AVPacketUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Times are in ms. Each encoded packet goes to the listener with its handle (AVPacketUtil) and
 * flags: 1 key frame, 2 codec config, 4 end of stream.
 */
public class AVEncoderWrapper {
    public interface EncodeListener {
        void encodeBuffer(long packet, ByteBuffer buffer, long dts, long pts, int flags);
    }

    public EncodeListener listener;
    private MediaCodec codec;
    private boolean video;
    private long config;

    /** 0 when the encoder is ready; -1 when none can be had */
    public int initVideo(int width, int frameRate, int rotation, int height, int stride, float scaleX, float scaleY,
                         int offsetX, int offsetY, int quality, boolean mirrored, int orientation) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * Math.max(frameRate, 1) / 8);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(frameRate, 1));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        video = true;
        return open(MediaFormat.MIMETYPE_VIDEO_AVC, format);
    }

    public int initAudio(int mode, int sampleRate, int bitrate, int channels, int codecId) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        video = false;
        return open(MediaFormat.MIMETYPE_AUDIO_AAC, format);
    }

    private int open(String mime, MediaFormat format) {
        try {
            codec = MediaCodec.createEncoderByType(mime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return 0;
        } catch (IOException | RuntimeException e) {
            codec = null;
            return -1;
        }
    }

    /** Encodes the buffer (none: just collects what is ready) and returns the bytes put out. */
    public int encode(int flags, ByteBuffer buffer, long pts) {
        if (codec == null) return -1;
        if (buffer != null || (flags & 4) != 0) {
            int in = codec.dequeueInputBuffer(10_000);
            if (in >= 0) {
                int size = 0;
                if (buffer != null) {
                    ByteBuffer dst = codec.getInputBuffer(in);
                    ByteBuffer src = buffer.duplicate();
                    src.limit(src.position() + Math.min(src.remaining(), dst.remaining()));
                    size = src.remaining();
                    dst.put(src);
                }
                codec.queueInputBuffer(in, 0, size, pts * 1000, (flags & 4) != 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            }
        }
        return drain((flags & 4) != 0);
    }

    private int drain(boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int total = 0;
        for (int tries = 0; tries < (untilEnd ? 100 : 10); tries++) {
            int out = codec.dequeueOutputBuffer(info, untilEnd ? 10_000 : 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                ByteBuffer csd = format.getByteBuffer("csd-0");
                if (csd != null) {
                    ByteBuffer all = ByteBuffer.allocate(csd.remaining() + (format.containsKey("csd-1") ? format.getByteBuffer("csd-1").remaining() : 0));
                    all.put(csd.duplicate());
                    if (format.containsKey("csd-1")) all.put(format.getByteBuffer("csd-1").duplicate());
                    all.flip();
                    deliver(all, 0, 2);
                }
                continue;
            }
            if (out < 0) {
                if (out == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) break;
                continue;
            }
            ByteBuffer data = codec.getOutputBuffer(out);
            data.position(info.offset).limit(info.offset + info.size);
            int flags = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 ? 2
                    : ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 || !video ? 1 : 0)
                    | ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? 4 : 0);
            if (info.size > 0) {
                total += info.size;
                deliver(data, info.presentationTimeUs / 1000, flags);
            }
            codec.releaseOutputBuffer(out, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
        }
        return total;
    }

    private void deliver(ByteBuffer data, long pts, int flags) {
        long packet = AVPacketUtil.put(data);
        if ((flags & 2) != 0) {
            if (config != 0) AVPacketUtil.free(config);
            config = AVPacketUtil.clone(packet);
        }
        if (listener != null) listener.encodeBuffer(packet, AVPacketUtil.get(packet), pts, pts, flags);
    }

    /** the codec config (SPS/PPS or the AAC config), as a packet handle; 0 before the encoder gave it */
    public long getCodecConfig() {
        return config;
    }

    public void setBitrate(int bitsPerSecond) {
        if (codec == null || !video) return;
        Bundle b = new Bundle();
        b.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitsPerSecond);
        codec.setParameters(b);
    }

    /** ends the stream: what is still in the encoder goes out */
    public void stop() {
        if (codec != null) encode(4, null, 0);
    }

    public void release() {
        if (codec != null) codec.release();
        codec = null;
    }
}
