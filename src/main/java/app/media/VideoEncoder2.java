/*
 * H.264 encoder that takes frames drawn on an input Surface and writes the encoded samples into a
 * shared MuxerWrapper. The constructor builds a format clamped to the codec's capabilities,
 * configures the codec for surface input and starts it; on a creation or configuration error it
 * logs, releases the codec and leaves encoder and inputSurface null, which makes drain do nothing.
 * drain is meant to be called repeatedly while frames are drawn and once with endOfStream true at
 * the end. The first output format change adds the video track and waits for the muxer to start
 * before any sample is written.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

public final class VideoEncoder2 {
    /**
     * Reused for every dequeued output buffer; drain reads flags, offset, size and timestamp from
     * it after each dequeueOutputBuffer call.
     */
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Declared as Marker12 but cast to MuxerWrapper everywhere drain uses it.
     */
    public final Marker12 muxer;
    public MediaCodec encoder;
    public Surface inputSurface;
    /**
     * Stays -1 until the first INFO_OUTPUT_FORMAT_CHANGED adds the track; every later sample is
     * written with this index.
     */
    public int videoTrackIndex = -1;

    public VideoEncoder2(MuxerWrapper muxerWrapper, int width, int height, int bitRate, int frameRate, int iFrameInterval) throws IOException {
        this.muxer = muxerWrapper;
        this.bufferInfo = new MediaCodec.BufferInfo();
        try {
            this.encoder = MediaCodec.createEncoderByType("video/avc");
            MediaFormat format = createMediaFormat(this.encoder, width, height, bitRate, frameRate);
            // COLOR_FormatSurface makes the codec read frames from the Surface created after
            // configure rather than from input byte buffers.
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // The i-frame-interval key is measured in seconds.
            format.setInteger("i-frame-interval", iFrameInterval);
            Logger4.log(Log.INFO, "oo2", "VideoTrackMixer mediaFormat  = " + format.toString());
            this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            // Both createEncoderByType and configure failures end here; the early return skips
            // createInputSurface and start, so inputSurface stays null and drain returns at once.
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
     * Each requested value outside the range the codec reports is replaced by the nearest value in
     * that range. Example: width 1921 with supported widths up to 1920 becomes 1920, while 1280
     * inside the range is kept.
     */
    public static MediaFormat createMediaFormat(MediaCodec mediaCodec, int width, int height, int bitRate, int frameRate) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", "video/avc");
        mediaFormat.setInteger("width", width);
        mediaFormat.setInteger("height", height);
        mediaFormat.setInteger("bitrate", bitRate);
        mediaFormat.setInteger("frame-rate", frameRate);
        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodec.getCodecInfo().getCapabilitiesForType("video/avc");
        // When the codec reports no capabilities for video/avc, the requested values are used
        // unchanged and no profile or level is set.
        if (capabilitiesForType != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilitiesForType.getVideoCapabilities();
            if (!videoCapabilities.getSupportedWidths().contains(Integer.valueOf(width))) {
                mediaFormat.setInteger("width", videoCapabilities.getSupportedWidths().clamp(width).intValue());
            }
            if (!videoCapabilities.getSupportedHeights().contains(Integer.valueOf(height))) {
                mediaFormat.setInteger("height", videoCapabilities.getSupportedHeights().clamp(height).intValue());
            }
            if (!videoCapabilities.getBitrateRange().contains(Integer.valueOf(bitRate))) {
                mediaFormat.setInteger("bitrate", videoCapabilities.getBitrateRange().clamp(bitRate).intValue());
            }
            if (!videoCapabilities.getSupportedFrameRates().contains(Integer.valueOf(frameRate))) {
                mediaFormat.setInteger("frame-rate", videoCapabilities.getSupportedFrameRates().clamp(frameRate).intValue());
            }
            ArrayList arrayList = new ArrayList();
            for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : capabilitiesForType.profileLevels) {
                // The first entry after sorting with
                // CodecProfileComparator sets profile and level.
                if (codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                    arrayList.add(codecProfileLevel);
                }
            }
            // Profile and level are set only when at least one Baseline entry exists; otherwise
            // neither key is added.
            if (!arrayList.isEmpty()) {
                Collections.sort(arrayList, new CodecProfileComparator());
                MediaCodecInfo.CodecProfileLevel baseline = (MediaCodecInfo.CodecProfileLevel) arrayList.get(0);
                if (baseline != null) {
                    mediaFormat.setInteger("profile", baseline.profile);
                    mediaFormat.setInteger("level", baseline.level);
                }
            }
        }
        return mediaFormat;
    }

    /**
     * endOfStream means end of input. When it is false, drain returns once no output arrives within 10000 µs
     * (10 ms). When it is true, it loops until the end-of-stream flag appears.
     */
    public final void drain(boolean endOfStream) {
        MediaCodec mediaCodec = this.encoder;
        if (mediaCodec != null) {
            if (endOfStream) {
                // With surface input there are no input buffers to queue, so end of input is
                // signalled on the codec itself.
                mediaCodec.signalEndOfInputStream();
            }
            // The returned array is not kept; each output buffer is fetched by index with
            // getOutputBuffer.
            this.encoder.getOutputBuffers();
            while (true) {
                int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000);
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        this.encoder.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MuxerWrapper muxerWrapper = (MuxerWrapper) this.muxer;
                        // Only the first format change adds a track; a later one after the muxer
                        // has started, or a null muxer, throws.
                        if (muxerWrapper != null && !muxerWrapper.isStarted()) {
                            // The index returned by addTrack is kept for every writeSampleData
                            // call below.
                            this.videoTrackIndex = muxerWrapper.addTrack(this.encoder.getOutputFormat());
                            StringBuilder sb = new StringBuilder("mVideoTrackIndex: ");
                            sb.append(this.videoTrackIndex);
                            Logger4.log(Log.INFO, "oo2", sb.toString());
                            // If tryStart does not start the muxer, polls every 100 ms until it is
                            // started. An interrupt ends drain with the interrupt flag restored.
                            if (!muxerWrapper.tryStart()) {
                                while (!muxerWrapper.isStarted()) {
                                    MuxerWrapper muxerWrapper2 = (MuxerWrapper) this.muxer;
                                    // wait needs the muxer's monitor, so it runs inside
                                    // synchronized on it; it returns after 100 ms or earlier when
                                    // notified, and the loop then re-checks isStarted.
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
                    } else if (encoderStatus < 0) {
                        Logger4.log(Log.INFO, "oo2", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                    } else {
                        // A non-negative status is an output buffer index, which must be handed
                        // back with releaseOutputBuffer below.
                        ByteBuffer outputBuffer = this.encoder.getOutputBuffer(encoderStatus);
                        if (outputBuffer != null) {
                            // Codec config data has its size zeroed so it is not
                            // written as a sample, because that data travels in the output format
                            // added as the track.
                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                Logger4.log(Log.INFO, "oo2", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                                this.bufferInfo.size = 0;
                            }
                            if (this.bufferInfo.size != 0) {
                                MuxerWrapper muxerWrapper3 = (MuxerWrapper) this.muxer;
                                // Reaching a sample with a null or unstarted muxer throws, since
                                // the track index is not yet usable.
                                if (muxerWrapper3 == null || !muxerWrapper3.isStarted()) {
                                    throw new RuntimeException("muxer hasn't started");
                                }
                                // Restricts the buffer to this sample's bytes. Example: offset 0
                                // and size 4096 give position 0 and limit 4096, so writeSampleData
                                // reads exactly those bytes.
                                outputBuffer.position(this.bufferInfo.offset);
                                outputBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("mVideoBufferInfo.presentationTimeUs");
                                sb2.append(this.bufferInfo.presentationTimeUs);
                                Logger4.log(Log.INFO, "videotrack", sb2.toString());
                                MuxerWrapper muxerWrapper4 = (MuxerWrapper) this.muxer;
                                int trackIndex = this.videoTrackIndex;
                                MediaCodec.BufferInfo bufferInfo2 = this.bufferInfo;
                                // Writes under the muxer's sampleLock and only while startCount is
                                // positive, so a sample arriving when startCount is 0 is skipped
                                // without error.
                                synchronized (muxerWrapper4.sampleLock) {
                                    if (muxerWrapper4.startCount > 0) {
                                        muxerWrapper4.mediaMuxer.writeSampleData(trackIndex, outputBuffer, bufferInfo2);
                                    }
                                }
                            }
                            // Released even when nothing was written, so the codec gets the buffer
                            // back; false means it is not rendered to a surface.
                            this.encoder.releaseOutputBuffer(encoderStatus, false);
                            // End of stream ends drain whether or not it was
                            // requested.
                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                if (endOfStream) {
                                    Logger4.log(Log.INFO, "oo2", "end of stream reached");
                                } else {
                                    Logger4.log(Log.WARN, "oo2", "reached end of stream unexpectedly");
                                }
                                return;
                            }
                        } else {
                            // A valid index with no buffer behind it stops encoding with an
                            // exception.
                            throw new RuntimeException(ConfigurableHelper.joinNumber(encoderStatus, "encoderOutputBuffer ", " was null"));
                        }
                    }
                } else if (!endOfStream) {
                    // Reached only on INFO_TRY_AGAIN_LATER with endOfStream false; at end of
                    // stream the loop keeps polling instead.
                    return;
                }
            }
        }
    }
}
