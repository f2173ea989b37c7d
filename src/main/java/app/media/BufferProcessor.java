/*
 * Abstract buffer stage that exposes its input and output queues through the base-class accessors
 * and leaves the byte-buffer work itself to subclasses.
 */
package app.media;

import java.nio.ByteBuffer;

public abstract class BufferProcessor extends ClipBase {
    public FilterStateSubscriber inputQueue;
    public TextureFrameSource outputQueue;
    public ServiceHolder codec;
    public Object payload;
    public boolean running = false;
    public ProcessorConfig config;

    @Override
    public final ListenerRegistry<TransformNode> getItemAt(int index) {
        return inputQueue;
    }

    @Override
    public final GifLibraryLoader getConfig() {
        return outputQueue;
    }

    public abstract ByteBuffer process(ByteBuffer bufferToProcess, int index, int size);

}
