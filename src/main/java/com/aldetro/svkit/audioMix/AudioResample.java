/*
 * Wraps a native resampler whose handle is kept in addr from construction. resample passes both
 * file paths and the input and output sample rate, channel count and sample format to the native
 * call. release frees the native object and then sets addr to -1.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

import app.media.BufferWriter;

@Keep
public class AudioResample extends Progresser {

    static  {
        // Runs once at class load, before nativeCreate in the constructor.
        BufferWriter.init();
    }

    private long addr;

    public AudioResample() {
        addr = nativeCreate();
    }

    @Override
    public void release() {
        super.release();
        release(addr);
        // Later calls pass -1 rather than the freed handle.
        addr = -1;
    }

    private native long nativeCreate();

    public int resample(String in_filepath, String out_filepath, int in_sample_rate,
                        int out_sample_rate, int in_channels, int out_channels, int in_sample_fmt, int out_sample_fmt) {
        return resample(addr, in_filepath, out_filepath, in_sample_rate, out_sample_rate, in_channels, out_channels, in_sample_fmt, out_sample_fmt);
    }

    private native int resample(long addr, String in_filepath, String out_filepath, int in_sample_rate,
                               int out_sample_rate, int in_channels, int out_channels, int in_sample_fmt, int out_sample_fmt);

    private native int release(long addr);
}
