// Stand-in for the ksyun streamer's native image pre-processor (com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap):
// converts ImgBufFrames between the colour formats the pipeline uses, 5 (NV21, Y then VU pairs) and 3 (I420, Y, U, V planes).
package com.ksyun.media.streamer.filter.imgbuf;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.ByteBuffer;

import app.media.FrameFormat;

public class ImgPreProcessWrap {
    /** one overlay's place on the frame: x, y, width, height in pixels */
    public static class ImgBufMixerConfig {
        public int OooO00o, OooO0O0, OooO0OO, OooO0Oo;
    }

    /** the frame as I420 */
    public ImgBufFrame OooO00o(ImgBufFrame frame) {
        return convert(frame, 3);
    }

    /** the frame as NV21 */
    public ImgBufFrame OooO0o0(ImgBufFrame frame) {
        return convert(frame, 5);
    }

    /** a copy of the frame in its own buffer */
    public ImgBufFrame OooO0o(ImgBufFrame frame) {
        return convert(frame, frame.format.colorFormat);
    }

    /** releases the converter: it holds nothing between frames */
    public void OooO0OO() {
    }

    private static ImgBufFrame convert(ImgBufFrame frame, int target) {
        FrameFormat in = frame.format;
        int w = in.width, h = in.height, ySize = w * h, q = ySize / 4;
        ByteBuffer src = frame.buffer.duplicate();
        src.rewind();
        byte[] s = new byte[Math.min(src.remaining(), ySize + 2 * q)];
        src.get(s);
        byte[] d = new byte[ySize + 2 * q];
        System.arraycopy(s, 0, d, 0, Math.min(s.length, ySize));
        for (int i = 0; i < q && ySize + 2 * i + 1 < s.length; i++) {
            // chroma sample i: u and v read from the source layout, written in the target's
            byte u = in.colorFormat == 5 ? s[ySize + 2 * i + 1] : s[ySize + i];
            byte v = in.colorFormat == 5 ? s[ySize + 2 * i] : s[ySize + q + i];
            if (target == 5) {
                d[ySize + 2 * i] = v;
                d[ySize + 2 * i + 1] = u;
            } else {
                d[ySize + i] = u;
                d[ySize + q + i] = v;
            }
        }
        ImgBufFrame out = new ImgBufFrame(frame);
        out.flush();
        out.pool = null;
        out.buffer = ByteBuffer.wrap(d);
        out.format = new FrameFormat(target, w, h);
        out.format.flags = in.flags;
        out.format.strides = target == 5 ? new int[]{w, w} : new int[]{w, w / 2, w / 2};
        return out;
    }
}
