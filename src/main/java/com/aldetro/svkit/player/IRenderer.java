/*
 * A GLSurfaceView renderer that also receives raw decoded frames, with line sizes, plane offsets
 * and pixel format, and is told when the input size changes.
 */
package com.aldetro.svkit.player;

import android.opengl.GLSurfaceView;

import androidx.annotation.Keep;

@Keep
public interface IRenderer extends GLSurfaceView.Renderer {

    void onDecodeFrame(int width, int height, int[] lineSizes, int[] offsets, int pixelFormat, byte[] data);

    void onInputSizeChanged(int width, int height);
}
