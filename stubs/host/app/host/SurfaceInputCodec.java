// Stand-in for the part of Android's MediaCodec that Robolectric's shadow leaves out: an encoder's input Surface.
// createInputSurface() hands a Surface tied to the codec; an EGL window surface made on it passes each eglSwapBuffers
// to the codec as one input frame (a few bytes, at the time eglPresentationTimeANDROID set), and
// signalEndOfInputStream() queues the end of stream, as the framework's surface input does. Robolectric's codec then
// gives them out as its output samples. addEncoders() lists the phone's H.264 and AAC encoders in MediaCodecList.
// A test takes it with @Config(shadows = {SurfaceInputCodec.class, SurfaceInputCodec.Egl.class,
// SurfaceInputCodec.EglExt.class}).
package app.host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@Implements(MediaCodec.class)
public class SurfaceInputCodec extends ShadowMediaCodec {
    private static final Map<Surface, MediaCodec> inputs = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<EGLSurface, Surface> windows = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<EGLSurface, Long> times = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject private MediaCodec codec;
    private boolean encoder;
    private long lastTimeUs;

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        super.__constructor__(name, nameIsType, encoder);
        this.encoder = encoder;
    }

    /** An encoder's output is made as each input is queued, so there is nothing to wait for. */
    @Implementation
    @Override
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        return super.native_dequeueOutputBuffer(info, encoder ? 0 : timeoutUs);
    }

    /**
     * H.264 first: Robolectric's MediaCodec.getCodecInfo() gives the first codec listed. Their buffers hold what the
     * encoders are configured to take (KEY_MAX_INPUT_SIZE); each passes its input on as its output.
     */
    public static void addEncoders() {
        addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(40960, 40960, (in, out) -> out.put(in)));
        addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(40960, 40960, (in, out) -> out.put(in)));
        CodecProfileLevel baseline = new CodecProfileLevel();
        baseline.profile = CodecProfileLevel.AVCProfileBaseline;
        baseline.level = CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[]{baseline})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.encoder").setIsEncoder(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)).build()).build());
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputs.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(new byte[0], lastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void queue(byte[] data, long timeUs, int flags) {
        int index = codec.dequeueInputBuffer(-1);
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.put(data);
        lastTimeUs = timeUs;
        codec.queueInputBuffer(index, 0, data.length, timeUs, flags);
    }

    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
            if (window instanceof Surface) {
                windows.put(surface, (Surface) window);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            MediaCodec codec = inputs.get(windows.get(surface));
            if (codec != null) {
                Long timeNs = times.get(surface);
                SurfaceInputCodec shadow = Shadow.extract(codec);
                shadow.queue(new byte[]{0, 0, 0, 1, 0x65}, timeNs == null ? 0 : timeNs / 1000, 0);
            }
            return true;
        }
    }

    @Implements(EGLExt.class)
    public static class EglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
            times.put(surface, timeNs);
            return true;
        }
    }
}
