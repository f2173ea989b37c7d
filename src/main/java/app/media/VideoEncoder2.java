package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * H.264 encoder fed through an input Surface. drain moves encoded samples into the shared muxer.
 */
public final class VideoEncoder2 {
    public final MediaCodec.BufferInfo bufferInfo;
    public final Marker12 muxer;
    public MediaCodec encoder;
    public Surface inputSurface;
    /**
     * Stays -1 until the first output format change adds a track.
     */
    public int videoTrackIndex = -1;

    public VideoEncoder2(MuxerWrapper muxerWrapper, int i, int i2, int i3, int i4, int i5) throws IOException {
        this.muxer = muxerWrapper;
        this.bufferInfo = new MediaCodec.BufferInfo();
        // If creation or configuration throws, the error is logged and inputSurface stays null, so
        // callers must check it.
        try {
            this.encoder = MediaCodec.createEncoderByType("video/avc");
            MediaFormat createMediaFormat = createMediaFormat(this.encoder, i, i2, i3, i4);
            // The surface color format is required to feed frames through createInputSurface.
            createMediaFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            createMediaFormat.setInteger("i-frame-interval", i5);
            Logger4.log(4, "oo2", "VideoTrackMixer mediaFormat  = " + createMediaFormat.toString());
            // Flag 1 is CONFIGURE_FLAG_ENCODE.
            this.encoder.configure(createMediaFormat, null, null, 1);
        } catch (Exception e) {
            Logger4.error("oo2", e);
            if (this.encoder != null) {
                this.encoder.release();
                this.encoder = null;
            }
            return;
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        this.inputSurface = this.encoder.createInputSurface();
        this.encoder.start();
    }

    /**
     * Each requested width, height, bitrate and frame rate outside the codec's range is clamped
     * into it. For example, width 5000 with a supported range of 16 to 4096 becomes 4096.
     */
    public static MediaFormat createMediaFormat(MediaCodec mediaCodec, int i, int i2, int i3, int i4) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", "video/avc");
        mediaFormat.setInteger("width", i);
        mediaFormat.setInteger("height", i2);
        mediaFormat.setInteger("bitrate", i3);
        mediaFormat.setInteger("frame-rate", i4);
        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodec.getCodecInfo().getCapabilitiesForType("video/avc");
        if (capabilitiesForType != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilitiesForType.getVideoCapabilities();
            if (!videoCapabilities.getSupportedWidths().contains(Integer.valueOf(i))) {
                mediaFormat.setInteger("width", videoCapabilities.getSupportedWidths().clamp(i).intValue());
            }
            if (!videoCapabilities.getSupportedHeights().contains(Integer.valueOf(i2))) {
                mediaFormat.setInteger("height", videoCapabilities.getSupportedHeights().clamp(i2).intValue());
            }
            if (!videoCapabilities.getBitrateRange().contains(Integer.valueOf(i3))) {
                mediaFormat.setInteger("bitrate", videoCapabilities.getBitrateRange().clamp(i3).intValue());
            }
            if (!videoCapabilities.getSupportedFrameRates().contains(Integer.valueOf(i4))) {
                mediaFormat.setInteger("frame-rate", videoCapabilities.getSupportedFrameRates().clamp(i4).intValue());
            }
            ArrayList arrayList = new ArrayList();
            for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : capabilitiesForType.profileLevels) {
                // Profile 1 is AVC Baseline. The first entry after sorting with
                // CodecProfileComparator sets profile and level.
                if (codecProfileLevel.profile == 1) {
                    arrayList.add(codecProfileLevel);
                }
            }
            if (!arrayList.isEmpty()) {
                Collections.sort(arrayList, new CodecProfileComparator());
                MediaCodecInfo.CodecProfileLevel codecProfileLevel2 = (MediaCodecInfo.CodecProfileLevel) arrayList.get(0);
                if (codecProfileLevel2 != null) {
                    mediaFormat.setInteger("profile", codecProfileLevel2.profile);
                    mediaFormat.setInteger("level", codecProfileLevel2.level);
                }
            }
        }
        return mediaFormat;
    }

    /**
     * z means end of input. When z is false, drain returns once no output arrives within 10000 µs
     * (10 ms). When z is true, it loops until the end-of-stream flag appears.
     */
    public final void drain(boolean z) {
        MediaCodec mediaCodec = this.encoder;
        if (mediaCodec != null) {
            if (z) {
                mediaCodec.signalEndOfInputStream();
            }
            this.encoder.getOutputBuffers();
            while (true) {
                int dequeueOutputBuffer = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000);
                if (dequeueOutputBuffer != -1) {
                    // -1 is try again later, -3 means output buffers changed, and -2 means the
                    // output format changed.
                    if (dequeueOutputBuffer == -3) {
                        this.encoder.getOutputBuffers();
                    } else if (dequeueOutputBuffer == -2) {
                        MuxerWrapper muxerWrapper = (MuxerWrapper) this.muxer;
                        // A format change is accepted only once, before the muxer starts, and a
                        // second one throws.
                        if (muxerWrapper != null && !muxerWrapper.isStarted()) {
                            this.videoTrackIndex = muxerWrapper.addTrack(this.encoder.getOutputFormat());
                            StringBuilder sb = new StringBuilder("mVideoTrackIndex: ");
                            sb.append(this.videoTrackIndex);
                            Logger4.log(4, "oo2", sb.toString());
                            // If tryStart does not start the muxer, polls every 100 ms until it is
                            // started. An interrupt ends drain with the interrupt flag restored.
                            if (!muxerWrapper.tryStart()) {
                                while (!muxerWrapper.isStarted()) {
                                    MuxerWrapper muxerWrapper2 = (MuxerWrapper) this.muxer;
                                    synchronized (muxerWrapper2) {
                                        try {
                                            muxerWrapper2.wait(100);
                                        } catch (InterruptedException unused) {
                                            Thread.currentThread().interrupt();
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            throw new RuntimeException("format changed twice");
                        }
                    } else if (dequeueOutputBuffer < 0) {
                        Logger4.log(4, "oo2", "unexpected result from encoder.dequeueOutputBuffer: " + dequeueOutputBuffer);
                    } else {
                        ByteBuffer outputBuffer = this.encoder.getOutputBuffer(dequeueOutputBuffer);
                        if (outputBuffer != null) {
                            // Flag 2 marks codec config data. Its size is zeroed so it is not
                            // written as a sample, because that data travels in the output format
                            // added as the track.
                            if ((this.bufferInfo.flags & 2) != 0) {
                                Logger4.log(4, "oo2", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                                this.bufferInfo.size = 0;
                            }
                            if (this.bufferInfo.size != 0) {
                                MuxerWrapper muxerWrapper3 = (MuxerWrapper) this.muxer;
                                if (muxerWrapper3 == null || !muxerWrapper3.isStarted()) {
                                    throw new RuntimeException("muxer hasn't started");
                                }
                                // Narrows the buffer to exactly the valid sample bytes.
                                outputBuffer.position(this.bufferInfo.offset);
                                outputBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("mVideoBufferInfo.presentationTimeUs");
                                sb2.append(this.bufferInfo.presentationTimeUs);
                                Logger4.log(4, "videotrack", sb2.toString());
                                MuxerWrapper muxerWrapper4 = (MuxerWrapper) this.muxer;
                                int i = this.videoTrackIndex;
                                MediaCodec.BufferInfo bufferInfo2 = this.bufferInfo;
                                synchronized (muxerWrapper4.sampleLock) {
                                    // Samples are written only while startCount is above 0 and are
                                    // dropped otherwise.
                                    if (muxerWrapper4.startCount > 0) {
                                        muxerWrapper4.mediaMuxer.writeSampleData(i, outputBuffer, bufferInfo2);
                                    }
                                }
                                long j = this.bufferInfo.presentationTimeUs;
                            }
                            // Every buffer is released, including empty and config buffers, so the
                            // codec can reuse it.
                            this.encoder.releaseOutputBuffer(dequeueOutputBuffer, false);
                            // Flag 4 is end of stream, which ends drain whether or not it was
                            // requested.
                            if ((this.bufferInfo.flags & 4) != 0) {
                                if (z) {
                                    Logger4.log(4, "oo2", "end of stream reached");
                                } else {
                                    Logger4.log(5, "oo2", "reached end of stream unexpectedly");
                                }
                                return;
                            }
                        } else {
                            throw new RuntimeException(ConfigurableHelper.joinNumber(dequeueOutputBuffer, "encoderOutputBuffer ", " was null"));
                        }
                    }
                } else if (!z) {
                    return;
                }
            }
        }
    }
}
