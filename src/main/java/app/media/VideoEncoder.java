/*
 * Encodes OpenGL-rendered frames into an H.264 file. prepareEncoder must run first. It configures
 * a surface-input AVC encoder, wraps the encoder's input Surface in an EGL window surface made
 * current on the calling thread, starts the codec and opens a MediaMuxer. For each frame, callers
 * draw, then call presentFrame, then call drainEncoder(false) to move encoded output into the
 * muxer; drainEncoder(true) is called once at the end. release then tears down the codec, the EGL
 * surface, the EGL context and the muxer, in that order.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public abstract class VideoEncoder {
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public boolean endOfStream = false;
    public MediaCodec.BufferInfo bufferInfo;
    public int trackIndex;
    public boolean muxerStarted;
    public EglWindowSurface windowSurface;
    public EglCore eglConfig;

    /**
     * With false, it returns as soon as a 10 ms wait (10000 µs) yields no output. With true, it
     * signals end of input and keeps polling until the buffer flagged end-of-stream comes out.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            this.encoder.signalEndOfInputStream();
        }

        while (true) {
            // The buffer array is fetched again after INFO_OUTPUT_BUFFERS_CHANGED, because the old
            // array may no longer match the codec's buffers.
            ByteBuffer[] encoderOutputBuffers = this.encoder.getOutputBuffers();

            while (true) {
                int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        return;
                    }
                } else {
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        break;
                    }

                    // The track can be added only once the encoder reports its real output format,
                    // so the muxer starts here, before any sample is written.
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (this.muxerStarted) {
                            throw new RuntimeException("format changed twice");
                        }

                        MediaFormat newFormat = this.encoder.getOutputFormat();
                        Objects.toString(newFormat);
                        this.trackIndex = this.muxer.addTrack(newFormat);
                        this.muxer.start();
                        this.muxerStarted = true;
                    } else if (encoderStatus >= 0) {
                        ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                        if (encodedData == null) {
                            throw new RuntimeException(ConfigurableHelper.joinNumber(encoderStatus, "encoderOutputBuffer ", " was null"));
                        }

                        // codec config data is not written as a sample
                        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            this.bufferInfo.size = 0;
                        }

                        // Empty or config-only buffers are skipped. Otherwise position and limit
                        // frame the valid bytes; for example, offset 0 and size 4096 give position
                        // 0 and limit 4096.
                        if (this.bufferInfo.size != 0) {
                            if (!this.muxerStarted) {
                                throw new RuntimeException("muxer hasn't started");
                            }

                            ((Buffer) encodedData).position(this.bufferInfo.offset);
                            ((Buffer) encodedData).limit(this.bufferInfo.offset + this.bufferInfo.size);
                            this.muxer.writeSampleData(this.trackIndex, encodedData, this.bufferInfo);
                        }

                        // Every dequeued buffer is handed back to the codec, including skipped
                        // ones; false means it is not rendered.
                        this.encoder.releaseOutputBuffer(encoderStatus, false);
                        // end of stream reached
                        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void prepareEncoder(int width, int height, int bitRate, int frameRate, File outputFile) throws IOException {
        if (outputFile != null) {
            // Creates at most two missing directory levels, the parent folder and the folder above
            // it. The muxer later calls toString on outputFile, so it must not be null.
            File path = outputFile.getParentFile();
            if (!path.exists()) {
                File parent = path.getParentFile();
                if (!parent.exists()) {
                    parent.mkdir();
                }
                path.mkdir();
            }
        }

        this.bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // COLOR_FormatSurface makes the codec take frames through an input Surface instead of byte
        // buffers.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("bitrate", bitRate);
        // For bit rates under 524288 bits per second, the bitrate mode is set to 0, which is
        // MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ.
        if (bitRate < 524288.0) {
            format.setInteger("bitrate-mode", 0);
        }

        format.setInteger("frame-rate", frameRate);
        // An interval of 1 asks the encoder for a key frame about every second.
        format.setInteger("i-frame-interval", 1);
        this.encoder = MediaCodec.createEncoderByType("video/avc");
        this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.encoder.getCodecInfo().getName();

        Surface surface;
        // createInputSurface has to be called after configure and before start.
        try {
            surface = this.encoder.createInputSurface();
        } catch (IllegalStateException e) {
            if ("OMX.google.h264.encoder".equals(this.encoder.getCodecInfo().getName())) {
                throw new RuntimeException("Can't use input surface with software codec: " + this.encoder.getCodecInfo().getName(), e);
            }

            throw new RuntimeException("Failed to create input surface", e);
        }

        // Create the EGL window surface backed by the encoder's input surface
        this.eglConfig = new EglCore(EGL14.EGL_NO_CONTEXT, 1);
        EglWindowSurface eglWindowSurface = new EglWindowSurface(this.eglConfig);
        if (eglWindowSurface.eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        EglCore config = eglWindowSurface.eglCore;
        if (!(surface instanceof Surface)) {
            throw new RuntimeException("invalid surface: " + surface);
        }
        // The attribute list holds only its terminator, so default window-surface attributes
        // apply.
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(config.eglDisplay, config.eglConfig, surface, surfaceAttribs, 0);
        EglCore.checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        eglWindowSurface.eglSurface = eglSurface;
        eglWindowSurface.outputSurface = surface;
        // Setting releaseSurface lets release() free the codec's input Surface together with the
        // EGL surface.
        eglWindowSurface.releaseSurface = true;
        this.windowSurface = eglWindowSurface;
        // The context is made current on the calling thread before the codec starts, so rendering
        // and presentFrame must happen on this thread.
        this.windowSurface.makeCurrent();
        this.encoder.start();
        this.muxer = new MediaMuxer(outputFile.toString(), 0);
        // These values stay unset until drainEncoder sees INFO_OUTPUT_FORMAT_CHANGED.
        this.trackIndex = -1;
        this.muxerStarted = false;
    }

    public final void release() {

        if (this.encoder != null) {
            // The codec is stopped before its input Surface and EGL surface are destroyed.
            this.encoder.stop();
            this.encoder.release();
            this.encoder = null;
        }

        EglWindowSurface mEglSurface = this.windowSurface;
        if (mEglSurface != null) {
            EGL14.eglDestroySurface(mEglSurface.eglCore.eglDisplay, mEglSurface.eglSurface);
            mEglSurface.eglSurface = EGL14.EGL_NO_SURFACE;
            Surface outputSurface = mEglSurface.outputSurface;
            if (outputSurface != null) {
                if (mEglSurface.releaseSurface) {
                    outputSurface.release();
                }
                mEglSurface.outputSurface = null;
            }
            this.windowSurface = null;
        }

        // The EGL context is released only after the surface that uses it has been destroyed.
        if (this.eglConfig != null) {
            this.eglConfig.release();
            this.eglConfig = null;
        }

        if (this.muxer != null) {
            // Any exception from stop or release is only printed, so this teardown never throws
            // from the muxer step.
            try {
                this.muxer.stop();
                this.muxer.release();
                this.muxer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps the frame just drawn with nsecs as its presentation time in nanoseconds, then swaps
     * buffers so the encoder receives it.
     */
    public final void presentFrame(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(windowSurface.eglCore.eglDisplay, windowSurface.eglSurface, nsecs);
        EGL14.eglSwapBuffers(windowSurface.eglCore.eglDisplay, windowSurface.eglSurface);
    }
}
