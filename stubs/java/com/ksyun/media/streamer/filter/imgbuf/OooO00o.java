// Stand-in for the ksyun streamer's image buffer mixer (com.ksyun.media.streamer.filter.imgbuf.OooO00o, ImgBufMixer,
// closed SDK): the main input's frames go on to the output; the overlay slots (regions OooO0oo, pixel configs OooO)
// are kept for the native blend, which no input pin here feeds.
package com.ksyun.media.streamer.filter.imgbuf;

import android.graphics.RectF;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import app.media.GifLibraryLoader;
import app.media.ListenerRegistry;

public class OooO00o {
    /** the output pin */
    public final GifLibraryLoader OooO0O0 = new GifLibraryLoader(1);
    public RectF[] OooO0oo;
    public ImgPreProcessWrap.ImgBufMixerConfig[] OooO;
    /** set when a region, config or the target size changed */
    public volatile boolean OooOO0;
    /** the target width and height */
    public int OooOO0O, OooOO0o;
    public final ImgPreProcessWrap wrap;
    private final ListenerRegistry<ImgBufFrame> input = new ListenerRegistry<ImgBufFrame>() {
        @Override
        public void onResult(Object format) {
            OooO0O0.publish(format);
        }

        @Override
        public void onSuccess(ImgBufFrame frame) {
            OooO0O0.dispatch(frame);
        }

        @Override
        public void onAllListenersRemoved(boolean terminal) {
            if (terminal) OooO0o();
        }
    };

    public OooO00o(ImgPreProcessWrap wrap) {
        this.wrap = wrap;
    }

    /** the main input pin */
    public ListenerRegistry<ImgBufFrame> OooO0O0() {
        return input;
    }

    /** releases the mixer: the output is disconnected */
    public void OooO0o() {
        OooO0O0.removeAllListeners(true);
    }
}
