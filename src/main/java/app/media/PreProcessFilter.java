/*
 * Single-buffer image filter that brings incoming frames to a target format. prepareOutput passes
 * matching frames through, converts frames holding pixel data through the pre-processor for colour
 * formats 3 and 5, and relabels empty frames with the target format. setKeyAt fills the target
 * size from an incoming frame while either dimension is unset.
 */
package app.media;

import com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap;
import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.Buffer;

public final class PreProcessFilter extends ImgBufPool {
    public FrameFormat targetFormat;

    public PreProcessFilter(ImgPreProcessWrap preProcessor) {
        super(preProcessor);
    }

    @Override
    public final void prepareOutput() {
        ImgBufFrame[] frames = this.frames;
        ImgBufFrame frame = frames[0];
        FrameFormat frameFormat = frame.format;
        FrameFormat target = this.targetFormat;
        // Frames already in the target format are used as they are, with no copy.
        if (frameFormat.equals(target)) {
            this.currentFrame = frame;
            return;
        }
        Buffer buffer = frame.buffer;
        // Conversion runs only for a buffer holding data; any target colour format other than 3 or
        // 5 returns leaving currentFrame as it was.
        if (buffer != null && buffer.limit() != 0) {
            int colorFormat = target.colorFormat;
            if (colorFormat == 3) {
                this.currentFrame = this.preProcessor.OooO00o(frame);
                return;
            } else if (colorFormat == 5) {
                this.currentFrame = this.preProcessor.OooO0o0(frames[0]);
                return;
            } else {
                return;
            }
        }
        // A null or empty buffer has nothing to convert, so a copy sharing the same buffer,
        // timestamp and state is relabeled with the target format.
        ImgBufFrame copy = new ImgBufFrame(frame);
        copy.buffer = frame.buffer;
        copy.timestamp = frame.timestamp;
        copy.state = frame.state;
        this.currentFrame = copy;
        copy.format = target;
    }

    /** The output size: frames keep their own size while it is unset (0). */
    public final void setTargetSize(int width, int height) {
        // targetFormat must be set before this call; the object is changed in place, so the key
        // returned by createKey sees the new size.
        this.targetFormat.width = width;
        this.targetFormat.height = height;
    }

    @Override
    public final int getPoolSize() {
        return 1;
    }

    @Override
    public final FrameFormat createKey() {
        return this.targetFormat;
    }

    @Override
    public final void setKeyAt(int index, FrameFormat format) {
        // Example: a target of 0x720 with an incoming 1280x720 frame becomes 1280x720, while a
        // target of 640x480 is kept.
        FrameFormat target = this.targetFormat;
        if (target.height == 0 || target.width == 0) {
            target.height = format.height;
            target.width = format.width;
        }
    }
}
