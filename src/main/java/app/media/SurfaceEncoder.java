/*
 * Hardware video encoder fed with GL textures: each frame is drawn through its own EGL context,
 * shared with the render thread, onto the MediaCodec input surface. checkFormat picks AVC or HEVC,
 * configures and starts the codec, and publishes the output parameters. encodeInput sets up EGL
 * lazily, draws, stamps and swaps each frame, and queues its millisecond timestamp; createOutput
 * consumes those timestamps in order to derive each packet's pts. initCodec tears down the codec,
 * then the program, surface and EGL.
 */
package app.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

@TargetApi(18)
public final class SurfaceEncoder extends CodecEncoder {
    /**
     * False until encodeInput has set up EGL on its thread; EncoderReadyListener and initCodec
     * reset it to force a rebuild.
     */
    public boolean surfaceReady;
    public GlRenderThread renderer;
    public EglRequestHolder eglCore;
    public WindowSurface windowSurface;
    public EncoderReadyListener readyListener;
    public Surface inputSurface;
    /**
     * Millisecond input timestamps in submission order, offered in encodeInput and polled once per
     * data packet in createOutput.
     */
    public ArrayBlockingQueue<Long> pendingTimestamps;
    public float frameRate;
    public VideoParams lastConfig;
    /**
     * 0 means no compiled program; drawTexture compiles one whenever it sees 0.
     */
    public int programHandle;

    @Override
    public final int checkFormat(Object config) {
        VideoParams configParams = (VideoParams) config;

        // Here width is a codec selector: 1 picks AVC, 2 picks HEVC, and any other value fails
        // with -1002 before a codec is made.
        String codecMime = configParams.width == 1 ? MediaFormat.MIMETYPE_VIDEO_AVC :
                (configParams.width == 2 ? MediaFormat.MIMETYPE_VIDEO_HEVC : null);
        if (codecMime == null) return -1002;
        try {
            codec = MediaCodec.createEncoderByType(codecMime);
        } catch (Exception e) {
            // If creating an HEVC encoder throws, width is rewritten to 1 so the AVC profile and
            // level settings below apply. An AVC failure is retried once as AVC.
            if (configParams.width == 2) {
                configParams.width = 1;
                codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
            } else {
                codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
            }
            try {
                codec = MediaCodec.createEncoderByType(codecMime);
            } catch (Exception e2) {
                e.printStackTrace();
                return -1002;
            }
        }
        // createVideoFormat takes width then height, so height holds the pixel width and stride
        // the pixel height; outParams reverses the same mapping below.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(codecMime, configParams.height, configParams.stride);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The fields are reused: frameRate is the bit rate, orientation the bitrate mode, scaleX
        // the frame rate (truncated) and scaleY the key frame interval in seconds.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, configParams.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, configParams.orientation);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, (int) configParams.scaleX);

        // Before API 25 the interval is stored as an integer rounded half up, so 1.5 seconds
        // becomes 2 and 0.4 becomes 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) (configParams.scaleY + 0.5f));
        } else {
            mediaFormat.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, configParams.scaleY);
        }
        int profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        if (configParams.width == 1) {
            // Frames above 921600 pixels get level 4 and all others get 3.1. For example,
            // 1920x1080 (2073600 pixels) gives level 4, while exactly 1280x720 gives 3.1.
            int level = configParams.height * configParams.stride > 1280 * 720 ? MediaCodecInfo.CodecProfileLevel.AVCLevel4 : MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            // offsetY picks the AVC profile: 1 gives High, 2 gives Main, and anything else gives
            // Baseline. HEVC sets no profile, leaving profile at Baseline, so the retry below is
            // skipped.
            switch (configParams.offsetY) {
                case 1:
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                    break;
                case 2:
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                    break;
                default:
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                    break;
            }
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, profile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, level);
        }

        mediaFormat.toString();

        // Configure and start codec, watch for failures
        try {
            codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            try {
                // A configure failure with High or Main AVC is retried once with Baseline at the
                // same level; any other failure returns -1002.
                if (configParams.width == 1 && profile != MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
                    codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                } else {
                    throw e;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return -1002;
            }
        }

        try {
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = codec.createInputSurface();
            codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            return -1002;
        }

        frameRate = configParams.scaleX;

        // Otherwise, timestamps left from an earlier session would pair with the new codec's first
        // packets.
        pendingTimestamps.clear();

        // The size read back from the format is set on a copy of pendingOutput, which then reaches
        // every packet through lastConfig.
        int outWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int outHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        VideoParams outParams = new VideoParams((VideoParams) pendingOutput);
        outParams.height = outWidth;
        outParams.stride = outHeight;
        lastConfig = outParams;

        outputQueue.publish(outParams);
        return 0;
    }

    @Override
    public final void initCodec() {

        try {
            // Each step up to stop swallows its own failure so that release still runs.
            codec.signalEndOfInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            drainOutput(0, true);
        } catch (Exception e) {
        }

        try {
            codec.stop();
        } catch (Exception e) {
        }
        codec.release();
        codec = null;

        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            // Reads and discards any error from the delete so that a later GL error check does not
            // report it.
            GLES20.glGetError();
            programHandle = 0;
        }

        if (windowSurface != null) {
            windowSurface.release();
            Surface surface = windowSurface.surface;
            if (surface != null) {
                surface.release();
                windowSurface.surface = null;
            }
            windowSurface = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }

        surfaceReady = false;
    }

    /**
     * Waits for pending GL work, then retains the frame's texture in the renderer's cache; the
     * matching release is in encodeInput's finally block. Always returns false.
     */
    @Override
    public final boolean shouldDrop(PipelineStage2 pipelineStage2) {
        TransformNode transformNode = (TransformNode) pipelineStage2;
        GLES20.glFinish();
        renderer.glStateCache.retain(transformNode.index);
        return false;
    }

    @Override
    public final int encodeInput(PipelineStage2 f) {
        final TransformNode transformNode = (TransformNode) f;
        try {
            // The context is created on the thread calling encodeInput and shares the renderer's
            // glContext, so its textures can be sampled here.
            if (!surfaceReady) {
                initEglContext(renderer.glContext);
                surfaceReady = true;
            }

            drainOutput(0, false);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);



            drawTexture(transformNode);

            GLES20.glFinish();

            // When stopped is set, the codec is asked for a sync frame and the flag is cleared, so
            // the request is made only once.
            if (stopped) {
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                codec.setParameters(bundle);
                stopped = false;
            }

            // timestamp is in milliseconds, the presentation time in nanoseconds
            EGLExt.eglPresentationTimeANDROID((EGLDisplay) windowSurface.eglHolder.first, windowSurface.eglSurface, transformNode.timestamp * 1000000L);
            EGL14.eglSwapBuffers((EGLDisplay) windowSurface.eglHolder.first, windowSurface.eglSurface);

            // offer never blocks; if the queue is full, this frame's timestamp is not stored.
            pendingTimestamps.offer(transformNode.timestamp);
        } catch (final Exception e) {
            e.printStackTrace();

            // Any failure yields -1001, and the finally block still releases the texture retained
            // in shouldDrop.
            return -1001;
        } finally {
            renderer.glStateCache.release(transformNode.index);
        }
        return 0;
    }

    /**
     * The ready listener is removed first, so render-thread callbacks stop touching this encoder's
     * fields.
     */
    @Override
    public final void stop() {
        renderer.removeReadyListener(readyListener);
        super.stop();
    }

    @Override
    public final RefCountedPacket createOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Missing or empty data counts as partial, so it does not consume a queued input
        // timestamp.
        boolean partialOutput = (byteBuffer == null || byteBuffer.limit() == 0);

        long timestamp = bufferInfo.presentationTimeUs / 1000;

        CopyableValue packet = new CopyableValue();

        packet.extra = lastConfig;
        packet.data = byteBuffer;
        packet.timestamp = timestamp;
        packet.pts = timestamp;

        // state bits are 4 for end of stream, 2 for codec config and 1 for key frame. Config
        // buffers also count as partial.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            packet.state |= 4;
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            packet.state |= 2;
            partialOutput = true;
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            packet.state |= 1;
        }

        if (!partialOutput) {
            // pts is the oldest queued input timestamp minus one frame interval, capped at the
            // output timestamp. At 30 fps the interval is (long)33.33 = 33, so input 1000 gives
            // pts 967. An empty queue leaves pts equal to timestamp.
            Long frameIndex = pendingTimestamps.poll();
            if (frameIndex != null) {
                long interval = (long) (1000.0f / frameRate);

                packet.pts = frameIndex - interval;
                packet.pts = Math.min(packet.pts, packet.timestamp);
            }
        }

        return packet;
    }

    public final void drawTexture(TransformNode transformNode) {
        // An owner.first of 3 selects the external OES target and sampler; any other value uses a
        // plain 2D texture.
        boolean external = transformNode.owner.first == 3;
        int texture = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;

        // The program is compiled once and reused, so its shader kind follows the frame that first
        // built it until programHandle returns to 0.
        if (programHandle == 0) {
            final String vertex =
                    "uniform mat4 uTexMatrix;\n" +
                            "attribute vec4 aPosition;\n" +
                            "attribute vec4 aTextureCoord;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = aPosition;\n" +
                            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                            "}\n";

            final String frag =
                    external ?
                            ("#extension GL_OES_EGL_image_external : require\n" +
                                    "uniform samplerExternalOES sTexture;\n" +
                                    "precision mediump float;\n" +
                                    "varying vec2 vTextureCoord;\n" +
                                    "void main() {\n" +
                                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                                    "}\n") :
                            ("uniform sampler2D sTexture;\n" +
                                    "precision mediump float;\n" +
                                    "varying vec2 vTextureCoord;\n" +
                                    "void main() {\n" +
                                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                                    "}\n");
            programHandle = FirmwareConfig.createProgram(vertex, frag);
            if (programHandle == 0) {
                throw new RuntimeException("Unable to create program");
            }
        }

        int positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        FirmwareConfig.checkLocation(positionLocation, "aPosition");
        int texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        FirmwareConfig.checkLocation(texCoordLocation, "aTextureCoord");
        int matrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        FirmwareConfig.checkLocation(matrixLocation, "uTexMatrix");

        // Draw the rect.
        FirmwareConfig.checkGlError("draw start");

        GLES20.glUseProgram(programHandle);
        FirmwareConfig.checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture, transformNode.index);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, transformNode.matrix, 0);
        FirmwareConfig.checkGlError("glUniformMatrix4fv");

        GLES20.glEnableVertexAttribArray(positionLocation);
        FirmwareConfig.checkGlError("glEnableVertexAttribArray");
        // Each vertex is two 4-byte floats, hence the stride of 8 bytes.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlTextureUtils.VERTEX_BUFFER);
        FirmwareConfig.checkGlError("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        FirmwareConfig.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlTextureUtils.TEXTURE_BUFFER);
        FirmwareConfig.checkGlError("glVertexAttribPointer");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        FirmwareConfig.checkGlError("glDrawArrays");

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glBindTexture(texture, 0);
        GLES20.glUseProgram(0);
    }

    public final void initEglContext(EGLContext sharedContext) {
        // On first use, or after teardown has cleared either object, this builds a new holder
        // sharing sharedContext and a WindowSurface on the codec input surface.
        if (eglCore == null || windowSurface == null) {
            eglCore = new EglRequestHolder(sharedContext, 1);
            windowSurface = new WindowSurface(eglCore, inputSurface);
        } else {
            // Otherwise the same WindowSurface is kept but moved to a fresh holder: it is made
            // current and released, the old holder is released, and the new one is attached.
            windowSurface.makeCurrent2();
            windowSurface.release();

            eglCore.release();
            eglCore = new EglRequestHolder(sharedContext, 1);

            windowSurface.setHolder(eglCore);
        }

        windowSurface.makeCurrent2();
        GLES20.glViewport(0, 0, windowSurface.width, windowSurface.height);
    }
}
