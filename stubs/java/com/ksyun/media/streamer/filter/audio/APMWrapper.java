// Stand-in for the ksyun streamer's audio processing module (com.ksyun.media.streamer.filter.audio.APMWrapper, WebRTC noise suppression): no such module here, so the audio passes through unchanged.
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

public class APMWrapper {
    /** this module's instance handle */
    public final long OooO00o = System.identityHashCode(this);
    /** the output format */
    public AudioBufFormat OooO0O0;
    private ByteBuffer pending;

    public void OooO0o0(int sampleRate, int channels) {
        OooO0O0 = new AudioBufFormat(1, sampleRate, channels);
    }

    /** noise suppression on or off: there is none to switch */
    public void OooO0OO(boolean enable) {
    }

    /** the samples a processing step takes */
    public void OooO00o(int samples) {
    }

    public void OooO0o(long pts, boolean key) {
    }

    /** processes the buffer: passed through */
    public ByteBuffer OooO0Oo(ByteBuffer in) {
        pending = in.duplicate();
        return in;
    }

    /** reads up to limit bytes of the processed audio into out; returns the bytes read */
    public int OooO0O0(ByteBuffer out, int limit) {
        if (pending == null) return 0;
        int n = Math.min(Math.min(limit, out.remaining()), pending.remaining());
        ByteBuffer part = pending.duplicate();
        part.limit(part.position() + n);
        out.put(part);
        pending.position(pending.position() + n);
        return n;
    }

    public void OooO0oO() {
        pending = null;
    }
}
