/*
 * Mixes audio frames in native code through a handle created in the constructor. In mixFrames, -1
 * stands for a missing destination frame, and a -1 result comes back as null. destroy frees the
 * handle, but nativeHandle itself stays unchanged.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

import com.aldetro.svkit.middle.SpeFrame;

import app.media.BufferWriter;

public class PcmMixer {
    public final long nativeHandle;
    static {
        BufferWriter.loadLibrary();
    }
    public PcmMixer() {
        nativeHandle = nativeCreate();
    }

    private native long mixFrame(long nativeHandle, long srcFrame, long dstFrame);

    private native long nativeCreate();

    private native int release(long nativeHandle);

    public final SpeFrame mixFrames(SpeFrame src, SpeFrame dst) {
        long addr_src = src.getAddr();
        long addr_dst = -1;
        if (dst != null) {
            addr_dst = dst.getAddr();
        }
        long futureAddr = mixFrame(nativeHandle, addr_src, addr_dst);
        return (futureAddr == -1) ? null : new SpeFrame(futureAddr);
    }

    @Keep
    public void onMixing(byte[] data) {
    }

    public final void destroy( ) {
        release(nativeHandle);
    }

}
