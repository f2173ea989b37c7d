/*
 * Exposes only a native init taking a context, model path and GPU flag.
 */
package com.aldetro.detector;

import android.content.Context;

import java.util.ArrayList;

public class NanoDet {

    static {
        new ArrayList<>();
    }
    public static native void init(Context context, String modelPath, boolean useGPU);
}
