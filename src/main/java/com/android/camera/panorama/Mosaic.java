package com.android.camera.panorama;

/**
 * Panorama stitching JNI: frames handed over from the GPU are aligned and blended into one
 * mosaic, read back as NV21 with its width and height in the last 8 bytes.
 */
public class Mosaic {
    public native void allocateMosaicMemory(int width, int height);
    public native void freeMosaicMemory();

    /** Aligns the frame the renderer copied from the GPU; returns its 3x3 transform, then frame and error counts. */
    public native float[] setSourceImageFromGPU();

    public native void setStripType(int type);
    public native void reset();

    /** Blends the frames aligned so far; returns 0, or -1 on error, -2 when cancelled. */
    public native int createMosaic(boolean highRes);
    public native byte[] getFinalMosaicNV21();

    /** Percent of createMosaic done; cancel stops it. */
    public native int reportProgress(boolean highRes, boolean cancel);

    static {
        // the same library as MosaicRenderer
        System.loadLibrary("aldetro_mosaic");
    }
}
