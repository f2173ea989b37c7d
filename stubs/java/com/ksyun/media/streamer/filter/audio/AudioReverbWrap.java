// Stand-in for the ksyun streamer's reverb (com.ksyun.media.streamer.filter.audio.AudioReverbWrap), in Java: a feedback comb filter on 16-bit PCM.
package com.ksyun.media.streamer.filter.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioReverbWrap {
    /** this filter's instance handle */
    public final long OooO00o = System.identityHashCode(this);
    private int sampleRate = 44100;
    private int channels = 1;
    private int level;
    private short[] delay = new short[0];
    private int at;

    /** the position and whether it follows a seek: the echo of what came before is dropped then */
    public void OooO0Oo(long pts, boolean seek) {
        if (seek) java.util.Arrays.fill(delay, (short) 0);
    }

    public void OooO0OO(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = Math.max(channels, 1);
        resize();
    }

    /** the reverb level, 0 (none) to 4 */
    public void OooO0O0(int level) {
        this.level = Math.max(0, Math.min(level, 4));
        resize();
    }

    private void resize() {
        delay = new short[sampleRate * channels * (30 + 20 * level) / 1000];
        at = 0;
    }

    /** adds the echo to the samples in place */
    public void OooO0o0(ByteBuffer buffer) {
        OooO00o(buffer, buffer.remaining());
    }

    /** adds the echo to size bytes of the buffer, in place, and returns the bytes done */
    public int OooO00o(ByteBuffer buffer, int size) {
        if (level == 0 || delay.length == 0) return size;
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int start = b.position(), gain = 20 * level;
        for (int i = 0; i + 1 < size; i += 2) {
            int y = b.getShort(start + i) + delay[at] * gain / 100;
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, y));
            b.putShort(start + i, s);
            delay[at] = s;
            at = (at + 1) % delay.length;
        }
        return size;
    }

    public void OooO0o() {
        delay = new short[0];
    }
}
