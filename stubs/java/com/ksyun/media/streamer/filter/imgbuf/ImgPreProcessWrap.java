// Stand-in for the ksyun streamer's image pre-processing (com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap, native colour conversion and mixing): no converter here, so each frame passes through as it is.
package com.ksyun.media.streamer.filter.imgbuf;

import com.ksyun.media.streamer.framework.ImgBufFrame;

public class ImgPreProcessWrap {
    /** where a mixed-in image goes: x, y, width, height */
    public static class ImgBufMixerConfig {
        public int OooO00o;
        public int OooO0O0;
        public int OooO0OO;
        public int OooO0Oo;
    }

    /** to the colour format the encoder takes: passed through */
    public ImgBufFrame OooO00o(ImgBufFrame frame) {
        return frame;
    }

    /** to the colour format the preview takes: passed through */
    public ImgBufFrame OooO0o0(ImgBufFrame frame) {
        return frame;
    }

    /** with the overlays mixed in: passed through */
    public ImgBufFrame OooO0o(ImgBufFrame frame) {
        return frame;
    }

    public void OooO0OO() {
    }
}
