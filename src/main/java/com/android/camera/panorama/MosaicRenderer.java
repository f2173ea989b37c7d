/*
 * Exposes the native mosaic renderer as static methods; the class initializer loads the native
 * library, so it is loaded before any of these calls run.
 */
package com.android.camera.panorama;

/**
 * Panorama stitching level control JNI
 */
public class MosaicRenderer {
    public static native int init();
    public static native void reset(int width, int height, boolean landscape);
    public static native void step();

    public static native void preprocess(float[] matrix);
    public static native void setWarping(boolean warping);
    public static native void ready();

    public static native void transferGPUtoCPU();

    static {
        System.loadLibrary("aldetro_mosaic");
    }
}
