/*
 * Wraps a native renderer: the constructor creates it and stores its address in addr, and each
 * public method passes addr to the matching native call.
 */
package com.aldetro.svkit.middle;

import androidx.annotation.Keep;

@Keep
public class SvYuvRenderer {

    private long addr;

    public SvYuvRenderer() {
        addr = nativeCreate();
    }

    private native long nativeCreate();

    private native void onInputSizeChanged(long addr, int width, int height);

    private native void release(long addr);

    public void onInputSizeChanged(int width, int height) {
        onInputSizeChanged(addr, width, height);
    }

    public void release() {
        release(addr);
    }

    public long getAddr() {
        return addr;
    }
}
