/*
 * Wraps native routines that take an ARGB image as a byte array with its dimensions and return the
 * processed image as a byte array.
 */
package com.aldetro.photo.utils;

public class YuvTool {
    /**
     * 缩放 ARGB 图像
     */
    public static native byte[] ARGBScale(byte[] src, int srcWidth, int srcHeight,
                                          int dstWidth, int dstHeight, int scaleType);

    /**
     * 镜像处理 ARGB 图像
     */
    public static native byte[] ARGBMirror(byte[] argb, int width, int height);

    /**
     * 旋转处理 ARGB 图像
     */
    public static native byte[] ARGBRotate(byte[] argb, int width, int height, int degree);
}
