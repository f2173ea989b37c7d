package app.media;

/**
 * Makes the image pipeline's pooled byte buffers: output streams that write into chunks taken from
 * the native memory chunk pool.
 */
public final class BufferFactory {
    public final NativeMemoryChunkPool pool;

    public BufferFactory(NativeMemoryChunkPool pool) {
        this.pool = pool;
    }

    /** A stream that starts on the pool's smallest chunk. */
    public final PooledChunkOutputStream newOutputStream() {
        return new PooledChunkOutputStream(pool);
    }

    public final PooledChunkOutputStream newOutputStream(int initialCapacity) {
        return new PooledChunkOutputStream(pool, initialCapacity);
    }
}
