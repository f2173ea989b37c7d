/*
 * Single-slot pool step that runs its first input frame through the pre-processor and keeps the
 * result as the current frame. The output format key lives in one field, which setKeyAt overwrites
 * whatever index is passed.
 */
package app.media;

import com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap;
import com.ksyun.media.streamer.framework.ImgBufFrame;

public final class PreProcessFilter2 extends ImgBufPool {

    public FrameFormat output;

    public PreProcessFilter2(ImgPreProcessWrap preProcess) {
        super(preProcess);
    }

    @Override
    public final void prepareOutput() {
        ImgBufFrame in = frames[0];
        currentFrame = preProcessor.OooO0o(in);
    }

    @Override
    public final int getPoolSize() {
        return 1;
    }

    @Override
    public final FrameFormat createKey() {
        return output;
    }

    @Override
    public final void setKeyAt(int index, FrameFormat key) {
        output = key;
    }
}
