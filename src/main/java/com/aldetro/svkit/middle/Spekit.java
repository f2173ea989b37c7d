/*
 * Holds the address of a native media instance created from a script path and forwards each
 * operation to native methods keyed by that address. Frames pulled by getNextFrame or getFrameAt
 * come back as new SpeFrame objects over native frame addresses, and release frees the native
 * instance. Media info can also be read without an instance through the static variant.
 */
package com.aldetro.svkit.middle;

import androidx.annotation.Keep;

import app.media.BufferWriter;

@Keep
public class Spekit {
    private long addr;
    private SpekitListener callback;

    public Spekit(long addr) {
        this.addr = addr;
    }

    public static MediaInfo getMediaInfoStatic(String scriptPath) {
        MediaInfo info = new MediaInfo();
        // Passes 1 for both avMode and avOpt; native code fills the fresh MediaInfo in place.
        getMediaInfoStatic(scriptPath, 1, 1, info);
        return info;
    }

    public Spekit(String scriptPath, int option, int callbackType) {
        // The returned value is the handle that every instance method passes back to native code.
        addr = nativeCreate(scriptPath, option, callbackType);
    }

    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        getMediaInfo(addr, info);
        return info;
    }

    public void prepare() {
        prepare(addr);
    }

    public void seekTo(long msec) {
        seekTo(addr, msec);
    }

    public SpeFrame getNextFrame() {
        // Each call wraps the returned native frame address in a new SpeFrame, whose own release
        // frees that frame.
        long frameAddr = getNextFrame(addr);
        return new SpeFrame(frameAddr);
    }

    public SpeFrame getFrameAt(long msec) {
        long frameAddr = getFrameAt(addr, msec);
        return new SpeFrame(frameAddr);
    }

    public long[] getFramesPtsRange() {
        // Native code writes the two bounds into this array; it starts as zeros, which are
        // returned if nothing is written.
        long[] ptsRange = new long[2];
        getFramesPtsRange(addr, ptsRange);
        return ptsRange;
    }

    public int getFramesCacheSize() {
        return getFramesCount(addr);
    }

    public void release() {
        release(addr);
    }

    public void setSpekitCallback(SpekitListener callback) {
    }

    public interface SpekitListener {
    }

    // Called from native code
    @Keep
    private void onSeekSucceed() {
    }

    // Called from native code
    @Keep
    private void onDecodeFrame(long curPts) {
    }

    // Called from native code
    @Keep
    private void onError(int error) {
    }

    private static native void getMediaInfoStatic(String scriptPath, int avMode, int avOpt, MediaInfo info);

    private native long nativeCreate(String scriptPath, int option, int callbackType);

    private native void getMediaInfo(long addr, MediaInfo info);

    private native void prepare(long addr);

    private native void seekTo(long addr, long msec);

    private native long getNextFrame(long addr);

    private native long getFrameAt(long addr, long msec);

    private native int getFramesCount(long addr);

    private native void getFramesPtsRange(long addr, long[] range);

    private native void release(long addr);

    // Makes sure the native library is loaded
    static {
        BufferWriter.ensureLoaded();
    }
}
