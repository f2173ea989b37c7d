package app.media;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * An echo on the streamer's 16-bit PCM: each sample gets the output of 200 ms before added at
 * level percent (at most 100).
 */
public final class DelayEffect extends BaseAudioFilter {
    public final int level;
    public short[] line;
    public int pos;

    public DelayEffect(int level) {
        this.level = Math.min(level, 100);
    }

    @Override
    public AudioBufFormat configure(AudioBufFormat format) {
        line = new short[Math.max(1, format.sampleRate * format.channels / 5)];
        pos = 0;
        return format;
    }

    @Override
    public AudioFrame processSamples(AudioFrame frame) {
        processBuffer(frame.buffer, frame.buffer.remaining());
        return frame;
    }

    @Override
    public int processBuffer(ByteBuffer buffer, int size) {
        if (line == null) {
            return size;
        }
        ShortBuffer samples = buffer.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < size / 2 && i < samples.limit(); i++) {
            int out = samples.get(i) + line[pos] * level / 100;
            short clipped = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, out));
            samples.put(i, clipped);
            line[pos] = clipped;
            pos = (pos + 1) % line.length;
        }
        return size;
    }

    @Override
    public void onSeek(long timestamp, boolean flag) {
        if (line != null) {
            Arrays.fill(line, (short) 0);
        }
    }

    @Override
    public void release() {
        line = null;
    }

    @Override
    public long getDelay() {
        return 0;
    }
}
