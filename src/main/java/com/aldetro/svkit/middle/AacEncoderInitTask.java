/*
 * Runnable that installs a fresh AudioEncoderWorker on the given audio sink. When the device lists
 * an AAC encoder, it creates, configures and starts a MediaCodec for that worker. It then gives
 * the worker the muxer and a buffer info and marks it running. The worker is placed on the sink
 * before the codec search, so the sink holds it even when no encoder is found.
 */
package com.aldetro.svkit.middle;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.IOException;

import app.media.AudioEncoderWorker;
import app.media.Marker12;
import app.media.MuxerWrapper;

/**
 * 创建并启动 AAC 音频编码器，并把它交给音频输出。
 */
public final class AacEncoderInitTask implements Runnable{
    public final SpeAudioSink audioTarget;
    public final Marker12 config;

    public AacEncoderInitTask(SpeAudioSink audioTarget, MuxerWrapper config) {
        this.audioTarget = audioTarget;
        this.config = config;
    }

    @Override
    public final void run() {
        SpeAudioSink audioSink = audioTarget;
        AudioEncoderWorker scheme = new AudioEncoderWorker();
        scheme.lastPresentationTimeUs = -10086;
        scheme.inputPtsUs = 0;
        audioSink.sink = scheme;
        audioSink.sink.trackIndex = -1;
        audioSink.sink.inputEos = false;

        // 查找支持 AAC 的编码器
        MediaCodecInfo mediaCodecInfo = null;
        MediaFormat format;
        int numCodecs = MediaCodecList.getCodecCount();
        // Stops at the first encoder listing audio/mp4a-latm, matched ignoring case. The inner
        // break leaves only the type loop, and the check below it leaves the codec loop.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase("audio/mp4a-latm")) {
                        mediaCodecInfo = codecInfo;
                        break;
                    }
                }
            }
            if (mediaCodecInfo != null) {
                break;
            }
        }
        // With no matching encoder, no codec is created, but the worker is still given the muxer
        // and marked running below.
        if (mediaCodecInfo != null) {
            // Mono AAC-LC at 44100 Hz and 64000 bit/s, with input buffers of up to 40960 bytes.
            format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 40);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            try {
                // The codec is created by MIME type, so the platform picks it; the search above
                // only decides whether to try.
                scheme.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            } catch (IOException e) {
                e.printStackTrace();
            }
            scheme.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            scheme.codec.start();
        }

        AudioEncoderWorker sink = audioSink.sink;
        sink.muxer = config;
        sink.bufferInfo = new MediaCodec.BufferInfo();
        sink.stopRequested = false;
        sink.running = true;
        sink.pendingCount = 0;
    }
}
