/*
 * Sits between an ARGB frame filter and its codec's subscriber. Each added frame goes into the
 * filter's output queue and reaches the codec only while the filter is running. A result is
 * forwarded first. Then the output queue's GL texture is freed directly when already on the GL
 * thread; otherwise a task holding the queue is posted to that thread.
 */
package app.media;

import android.opengl.GLES20;

public final class FilterStateSubscriber extends ListenerRegistry {
    public final BufferProcessor owner;

    public FilterStateSubscriber(ArgbFrameFilter owner) {
        super();
        this.owner = owner;
    }

    @Override public final void onItemAdded(AudioPacket packet) {
        // The cast assumes every packet delivered here is a FrameData; any other type throws
        // ClassCastException.
        FrameData frame = (FrameData) packet;
        BufferProcessor filter = this.owner;
        filter.outputQueue.enqueue(frame);
        if (filter.running) {
            filter.codec.subscriber.onItemAdded(frame);
        }
    }

    @Override public final void onResult(Object data) {
        BufferProcessor filter = this.owner;
        filter.codec.subscriber.onResult(data);

        TextureFrameSource frameSource = filter.outputQueue;
        GlRenderThread pipeline = frameSource.pipeline;

        // GL calls act only on the thread that owns the context, so the texture is deleted inline
        // only there.
        if (pipeline.isOnGlThread()) {
            if (frameSource.textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{frameSource.textureId}, 0);
                // Resetting to -1 marks the texture as gone, so a second result does not delete it
                // again.
                frameSource.textureId = -1;
            }

            frameSource.textureInfo = null;
        } else {
            pipeline.post(new DispatchRunnable5(frameSource, 9));
        }
    }

    @Override public final void onAllListenersRemoved(boolean removed) {
        this.owner.codec.subscriber.onAllListenersRemoved(removed);
    }
}
