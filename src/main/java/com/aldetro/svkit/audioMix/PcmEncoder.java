/*
 * Wraps a native PCM encoder. The constructor creates a native instance, and its handle addr goes
 * to every native call that converts a PCM file to AAC or MP4 at the given channels, rate and bit
 * rate. release() drops the listener through Progresser, frees the native instance and sets addr
 * to -1.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

import app.media.BufferWriter;

@Keep
public class PcmEncoder extends Progresser {

    private final String TAG = "AacEncode";
    private long addr;
    static {
        // Loads the native library before any native method can run, which avoids an
        // UnsatisfiedLinkError.
        BufferWriter.loadLibrary();
    }

    public int convertPcmToAac(String decodePath, int channelInt, int sampleRate, int bitRate, String outPath) {
        return convertPcmToAac(addr, decodePath, channelInt, sampleRate, bitRate, outPath);
    }

    public int convertPcmToMp4(String path, int channelInt, int sampleRate, int bitRate, String savePath) {
        return convertPcmToMp4(addr, path, channelInt, sampleRate, bitRate, savePath);
    }

    private native int convertPcmToMp4(long addr, String path, int channelInt, int sampleRate, int bitRate, String savePath);

    private native int convertPcmToAac(long addr, String decodePath, int channelInt, int sampleRate, int bitRate, String outPath);

    public void release() {
        super.release();
        release(addr);
        // After release, later calls pass -1 rather than the freed handle.
        addr = -1;
    }

    private native int release(long addr);

    private native long nativeCreate();

    public PcmEncoder() {
        addr = nativeCreate();
    }
}
