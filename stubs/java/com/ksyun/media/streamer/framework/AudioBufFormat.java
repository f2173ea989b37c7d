// Stand-in for the ksyun streamer's com.ksyun.media.streamer.framework.AudioBufFormat: the format of a PCM audio buffer.
package com.ksyun.media.streamer.framework;

/**
 * Callers read the sample rate and channel count under the library's obfuscated names (OooO0Oo,
 * OooO00o) and under readable ones; both hold the same values, set once here.
 */
public class AudioBufFormat {
    /** the sample format (1: 16-bit) */
    public final int format;
    public final int sampleRate;
    public final int channels;
    public final int bitDepth;
    /** bytes of one sample frame (all channels) */
    public final int frameSize;
    public final int OooO0Oo;
    public final int OooO00o;

    public AudioBufFormat(int format, int sampleRate, int channels) {
        this.format = format;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitDepth = 16;
        this.frameSize = channels * 2;
        this.OooO0Oo = sampleRate;
        this.OooO00o = channels;
    }
}
