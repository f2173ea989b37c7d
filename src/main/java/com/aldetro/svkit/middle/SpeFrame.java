/*
 * Wraps a native frame, referenced by an address, and reads its audio or video properties and
 * payload through native calls. Every public method is synchronized on the frame, so release
 * cannot run between another thread's read of the address and its native call. After release the
 * address is -1, which getLength and getPts turn into 0 and -1 without entering native code.
 */
package com.aldetro.svkit.middle;

import androidx.annotation.Keep;

import app.media.BufferWriter;

@Keep
public class SpeFrame {
    private long addr;
    private int dataLength;
    private byte[] data;

    public SpeFrame(long frameAddr) {
        this.addr = frameAddr;
        // Starting capacity of the reusable copy buffer; getData grows it when native code reports
        // a larger length.
        dataLength = 8820;
        data = new byte[dataLength];
    }

    public synchronized long getAddr() {
        return addr;
    }

    public synchronized boolean isFlag() {
        return isFlag(addr);
    }

    public synchronized void setFlag(boolean flag) {
        setFlag(addr, flag);
    }

    public synchronized int getCodecType() {
        return getCodecType(addr);
    }

    public synchronized int getLength() {
        return addr == -1? 0 : getLength(addr);
    }

    public synchronized int getWidth() {
        return getWidth(addr);
    }

    public synchronized int getHeight() {
        return getHeight(addr);
    }

    public synchronized long getPts() {
        return addr == -1? -1 : getPts(addr);
    }

    public synchronized void setPts(long pts) {
        setPts(addr, pts);
    }

    public synchronized int getSample_rate() {
        return getSampleRate(addr);
    }

    public synchronized int getChannels() {
        return getChannels(addr);
    }

    public synchronized void setVolume(float left, float right) {
        setVolume(addr,left,right);
    }

    public synchronized byte[] getData() {
        // Applies a size recorded by an earlier call that overflowed: for example, dataLength
        // 10000 against an 8820-byte buffer allocates a 10000-byte buffer before reading.
        if (dataLength != data.length && dataLength > 0) {
            data = new byte[dataLength];
        }
        int len = getData(addr, data);
        // The native call returns the payload length; when it fits, only those bytes are copied
        // into an exactly sized array, so the reusable buffer is not handed out on this path.
        if (len <= data.length) {
            final byte[] ret = new byte[len];
            System.arraycopy(data, 0, ret, 0, len);
            return ret;
        }
        // Buffer was too small: remember the needed size for the next call
        dataLength = len;
        // On this path the returned array is the internal buffer at its old size, not the full
        // payload.
        return data;
    }

    public synchronized float getLeftVolume() {
        return getLeftVolume(addr);
    }

    public synchronized float getRightVolume() {
        return getRightVolume(addr);
    }

    public synchronized int getTextureId() {
        return getTextureId(addr);
    }

    public synchronized int getYuvTextureId(long index) {
        return getYuvTextureId(addr, index);
    }

    public synchronized void release() {
        // The guard makes repeated release calls free the native frame only once.
        if (addr != -1) {
            release(addr);
            addr = -1;
        }
        data = null;
    }

    private native void release(long addr);

    private native boolean isFlag(long addr);

    private native int getLength(long addr);

    private native int getData(long addr, byte[] data);

    private native void setFlag(long addr, boolean flag);

    private native long getPts(long addr);

    private native void setPts(long addr, long pts);

    private native int getWidth(long addr);

    private native int getHeight(long addr);

    private native int getSampleRate(long addr);

    private native int getChannels(long addr);

    private native int getCodecType(long addr);

    private native void setVolume(long addr, float left, float right);

    private native float getLeftVolume(long addr);

    private native float getRightVolume(long addr);

    private native int getTextureId(long addr);

    private native int getYuvTextureId(long addr, long index);

    // Makes sure the native library is loaded
    static {
        BufferWriter.ensureLoaded();
    }
}
