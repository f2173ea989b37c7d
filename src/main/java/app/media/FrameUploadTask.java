package app.media;

import java.nio.ByteBuffer;

/**
 * Uploads one frame on the GL thread, for a TextureFrameSource called from another thread.
 */
public final class FrameUploadTask implements Runnable {
    public final TextureFrameSource source;
    public final ByteBuffer data;
    public final int stride;
    public final int width;
    public final int height;
    public final long ts;

    public FrameUploadTask(TextureFrameSource source, ByteBuffer data, int stride, int width, int height, long ts) {
        this.source = source;
        this.data = data;
        this.stride = stride;
        this.width = width;
        this.height = height;
        this.ts = ts;
    }

    @Override
    public final void run() {
        // As ReleaseRunnable: the frame is uploaded before frameReady opens for a blocked submitter.
        this.source.uploadFrame(this.stride, this.width, this.height, this.data, this.ts);
        if (this.source.blockUntilReady) {
            this.source.frameReady.open();
        }
    }
}
