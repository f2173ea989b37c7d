package app.media;

public final class WorkCache {
    public BoundedCache<BufferConfig, RenderTarget2> cache = new BoundedCache<>();

    // Keeps the buffer while the pool holds fewer than six, otherwise releases it
    public final synchronized void recycle(RenderTarget2 frameBuffer) {
        BoundedCache<BufferConfig, RenderTarget2> cache = this.cache;
        if (cache.size < 6) {
            // Keyed by the buffer's own config, so obtain with an equal config can return it.
            cache.put(frameBuffer.config, frameBuffer);
        } else {
            frameBuffer.release();
        }
    }

    // Returns a pooled buffer for the key, or allocates a new one
    public final synchronized RenderTarget2 obtain(BufferConfig bufferKey) {
        RenderTarget2 buffer = this.cache.get(bufferKey);
        if (buffer != null) {
            return buffer;
        } else {
            // New buffers are allocated here and enter the pool only through recycle.
            buffer = new RenderTarget2(bufferKey);
            buffer.allocate();
            return buffer;
        }
    }
}
