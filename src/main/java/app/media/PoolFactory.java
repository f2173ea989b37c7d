package app.media;

/**
 * The image pipeline's memory pools, each made on first use from the MemoryPools settings.
 */
public final class PoolFactory {
    public final MemoryPools config;
    public BitmapPool2 bitmapPool;
    public ByteArrayPool byteArrayPool;
    private BufferFactory bufferFactory;
    private PooledStreams streams;

    public PoolFactory(MemoryPools config) {
        this.config = config;
    }

    /** The small byte array pool (made here when the pipeline has not made it yet). */
    public ByteArrayPool getByteArrayPool() {
        if (byteArrayPool == null) {
            byteArrayPool = new ByteArrayPool(config.secondaryAllocator, config.smallPool, config.smallAllocator);
        }
        return byteArrayPool;
    }

    /** Pooled byte buffers written into chunks of the native memory chunk pool. */
    public BufferFactory getBufferFactory() {
        if (bufferFactory == null) {
            bufferFactory = new BufferFactory(new NativeMemoryChunkPool(config.secondaryAllocator, config.tertiaryPool, config.tertiaryAllocator));
        }
        return bufferFactory;
    }

    /** Stream copies through buffers of the small byte array pool. */
    public PooledStreams getStreams() {
        if (streams == null) {
            streams = new PooledStreams(getByteArrayPool());
        }
        return streams;
    }
}
