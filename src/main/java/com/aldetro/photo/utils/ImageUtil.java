/*
 * Declares native routines that blend int pixel arrays into a Bitmap and convert an NV21 byte
 * frame into int pixels. The Java side only passes buffers and sizes; all processing and any
 * blender state live in the native library.
 */
package com.aldetro.photo.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    public static native final void blenderInitialize(Bitmap out, int color);

    public static native final void blenderUninitialize();

    public static native final void blendTranslucence(Bitmap out, int[] input, int count);

    public static native final void blendAverage(Bitmap out, int[] input, int count);

    public static native final void blendMax1(Bitmap out, int[] input);

    public static native final void blendMax2(Bitmap out, int[] input);

    public static native final void blendScreen(Bitmap out, int[] input);

    public static native final void blendScreenTranslucence(Bitmap out, int[] input, int level);

    public static native final void decodeYUV420SP(int[] rgba, byte[] nv21, int width, int height);
}
