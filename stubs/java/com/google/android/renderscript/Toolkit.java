// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript.Toolkit), in Java.
package com.google.android.renderscript;

public final class Toolkit {
    /** the YUV layouts yuvToRgb reads */
    public enum OooO00o { NV21, YV12 }

    public static Toolkit createNewIns() {
        return new Toolkit();
    }

    /**
     * Converts a YUV 4:2:0 image to RGBA, 4 bytes a pixel. NV21 is the Y plane and then VU pairs;
     * YV12 is the Y plane, the V plane and then the U plane. BT.601 video range, as the toolkit.
     */
    public byte[] yuvToRgb(byte[] in, int width, int height, OooO00o format) {
        byte[] out = new byte[width * height * 4];
        int frame = width * height, cw = (width + 1) / 2, ch = (height + 1) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * cw + x / 2, u, v;
                if (format == OooO00o.NV21) {
                    int vu = frame + (y / 2) * width + (x & ~1);
                    v = in[vu] & 0xff;
                    u = in[vu + 1] & 0xff;
                } else {
                    v = in[frame + c] & 0xff;
                    u = in[frame + cw * ch + c] & 0xff;
                }
                int yy = 298 * ((in[y * width + x] & 0xff) - 16), o = (y * width + x) * 4;
                u -= 128;
                v -= 128;
                out[o] = clamp((yy + 409 * v + 128) >> 8);
                out[o + 1] = clamp((yy - 100 * u - 208 * v + 128) >> 8);
                out[o + 2] = clamp((yy + 516 * u + 128) >> 8);
                out[o + 3] = (byte) 255;
            }
        }
        return out;
    }

    private static byte clamp(int c) {
        return (byte) (c < 0 ? 0 : Math.min(c, 255));
    }
}
