/*
 * Wraps a native demux-and-decode object: the constructor stores its handle in addr, and every
 * public method passes that handle to a native call. Channel count, sample format and sample rate
 * are read back through the same handle, so release has to come last.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

import app.media.BufferWriter;

@Keep
public class AudioDemuxDecode extends Progresser {

    static  {
        // Runs once when the class loads, before nativeCreate or any other native method here is
        // called.
        BufferWriter.init();
    }

    private long addr;

    public AudioDemuxDecode() {
        addr = nativeCreate();
    }

    public int demuxDecode(String audio_src, String audio_dst) {
        // Passes -1 as the duration; the three-argument overload lets the caller choose one.
        return demuxDecode(addr, audio_src, audio_dst, -1);
    }

    public int demuxDecode(String audio_src, String audio_dst, long duration) {
        return demuxDecode(addr, audio_src, audio_dst, duration);
    }

    public int getChannels() {
        return getChannels(addr);
    }

    public int getSampleFmt() {
        return getSampleFmt(addr);
    }

    public int getSampleRate() {
        return getSampleRate(addr);
    }

    @Override
    public void release() {
        super.release();
        release(addr);
    }

    private native long nativeCreate();

    private native int demuxDecode(long addr, String audio_src, String audio_dst, long duration);

    private native int release(long addr);

    private native int getChannels(long addr);
    private native int getSampleFmt(long addr);
    private native int getSampleRate(long addr);
}
