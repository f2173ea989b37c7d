/*
 * Receives frame formats and image buffers from an upstream stage and hands them to a
 * BufferProcessor. onResult builds and caches target.config for the incoming size, and rebuilds it
 * whenever the width or height changes. onSuccess passes each frame's buffer and dimensions to
 * target.process while holding the lock on target.payload. When all listeners are removed, that
 * removal is forwarded to the processor's output queue.
 */
package app.media;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.ByteBuffer;

public final class FrameConsumer2 extends ListenerRegistry {
    public final BufferProcessor target;
    // pixel format id of the frames handed on; 5 passes the input format through
    public final int pixelFormat;

    public FrameConsumer2(FrameProcessor processor) {
        this.target = processor;
        this.pixelFormat = 3;
    }

    @Override
    public final void onAllListenersRemoved(boolean p) {
        target.outputQueue.removeAllListeners(p);
    }

    @Override
    public final void onResult(Object result) {
        FrameFormat frameFormat = ((FrameFormat) result);
        // A size change drops the cached config so the block below rebuilds it for the new
        // dimensions.
        if (target.config != null && ((target.config.width != frameFormat.width) || (target.config.height != frameFormat.height))) {
            target.config = null;
        }
        if (target.config == null) {
            if (pixelFormat != 5) {
                int width = frameFormat.width;
                FrameFormat converted = new FrameFormat(0);
                converted.colorFormat = pixelFormat;
                converted.width = width;
                converted.height = frameFormat.height;
                converted.flags = frameFormat.flags;
                // Strides are the width followed by two half-width values; a 1280-wide frame gives
                // 1280, 640, 640.
                converted.strides = new int[]{width, width / 2, width / 2};
                target.config = converted;
            } else {
                target.config = frameFormat;
            }
        }

        String out = "";
        if (target.config.strides != null) {
            out = target.config.strides[0] + "";
        }
        out.toString();
    }

    @Override
    public final void onSuccess(PipelineStage2 stage) {
        ImgBufFrame data = (ImgBufFrame) stage;
        // Locks target.payload so processing does not overlap other code synchronized on it.
        synchronized (target.payload) {
            ByteBuffer d;
            if (pixelFormat != 5) {
                d = data.buffer;
                target.process(d, data.format.width, data.format.height);
            } else {
                d = data.buffer;
                target.process(d, data.format.width, data.format.height);
            }

            data.buffer = d;
        }
    }
}
