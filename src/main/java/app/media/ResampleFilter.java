package app.media;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Converts 16-bit PCM from the incoming format to outFormat's rate and channel count (the
 * resampler's configure sets them), by linear interpolation between neighbouring samples.
 */
public final class ResampleFilter extends BaseAudioFilter {
    public AudioBufFormat outFormat;
    public final Resampler resampler = new Resampler();
    public AudioBufFormat inFormat;

    public static final class Resampler {
        public int sampleRate;
        public int channels;

        public void configure(int sampleRate, int channels) {
            this.sampleRate = sampleRate;
            this.channels = channels;
        }

        public ByteBuffer resample(ByteBuffer in, int inRate, int inChannels) {
            ShortBuffer src = in.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
            int inFrames = src.remaining() / inChannels;
            int outFrames = (int) ((long) inFrames * sampleRate / inRate);
            ByteBuffer out = ByteBuffer.allocateDirect(outFrames * channels * 2).order(ByteOrder.nativeOrder());
            for (int i = 0; i < outFrames; i++) {
                double pos = (double) i * inRate / sampleRate;
                int i0 = Math.min((int) pos, inFrames - 1);
                int i1 = Math.min(i0 + 1, inFrames - 1);
                double frac = pos - i0;
                for (int c = 0; c < channels; c++) {
                    // Mono to stereo repeats the one channel; stereo to mono keeps the first.
                    int ic = Math.min(c, inChannels - 1);
                    double s = src.get(i0 * inChannels + ic) * (1 - frac) + src.get(i1 * inChannels + ic) * frac;
                    out.putShort((short) Math.round(s));
                }
            }
            out.flip();
            return out;
        }
    }

    @Override
    public AudioBufFormat configure(AudioBufFormat format) {
        inFormat = format;
        return outFormat != null ? outFormat : format;
    }

    @Override
    public AudioFrame processSamples(AudioFrame frame) {
        if (outFormat == null || inFormat == null
                || (inFormat.sampleRate == resampler.sampleRate && inFormat.channels == resampler.channels)) {
            return frame;
        }
        return new AudioFrame(outFormat, resampler.resample(frame.buffer, inFormat.sampleRate, inFormat.channels), frame.timestamp);
    }

    @Override
    public void onSeek(long timestamp, boolean flag) {
    }

    @Override
    public int processBuffer(ByteBuffer buffer, int size) {
        return size;
    }

    @Override
    public void release() {
    }

    @Override
    public long getDelay() {
        return 0;
    }
}
