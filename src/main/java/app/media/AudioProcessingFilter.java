/*
 * Adapts an APMWrapper to the BaseAudioFilter interface by passing delay, seek, buffer processing,
 * sample processing, configuration and release straight through to it.
 */
package app.media;

import com.ksyun.media.streamer.filter.audio.APMWrapper;
import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

public final class AudioProcessingFilter extends BaseAudioFilter {

    /**
     * Must be set before any other method runs. After release() it is null, so every method except
     * release would then throw NullPointerException.
     */
    public APMWrapper apm;

    @Override
    public final long getDelay() {
        return apm.OooO00o;
    }

    @Override
    public final void onSeek(long pts, boolean audioKey) {
        apm.OooO0o(pts, audioKey);
    }

    @Override
    public final int processBuffer(ByteBuffer out, int byteLimit) {
        return apm.OooO0O0(out, byteLimit);
    }

    @Override
    public final AudioFrame processSamples(AudioFrame audioFrame) {
        ByteBuffer processed = apm.OooO0Oo(audioFrame.buffer);
        // When the wrapper returns null, the input frame passes through unchanged. Otherwise the
        // new frame keeps the input timestamp but takes its format from the wrapper.
        if (processed != null) {
            return new AudioFrame(apm.OooO0O0, processed, audioFrame.timestamp);
        }
        return audioFrame;
    }

    @Override
    public final void release() {
        APMWrapper wrapper = apm;
        if (wrapper != null) {
            wrapper.OooO0oO();
            apm = null;
        }
    }

    @Override
    public final AudioBufFormat configure(AudioBufFormat format) {
        // A null format comes back as null without touching the wrapper; any other format is
        // returned unchanged after configuring it.
        if (format == null) {
            return null;
        }
        int channels = format.OooO00o;
        apm.OooO0o0(format.OooO0Oo, channels);
        return format;
    }
}
