/*
 * Holds a ByteBuffer with the ByteBufferPool that supplied it. reset retains the buffer in the
 * pool and flush releases it. Both do nothing unless pool and buffer are both set.
 */
package app.media;

import java.nio.ByteBuffer;

public class PooledBuffer extends PipelineStage2 {
    public ByteBuffer buffer;
    public ByteBufferPool pool;

    public PooledBuffer() {
        this.pool = null;
    }

    @Override
    public final boolean isAvailable() {
        return (this.pool == null || this.buffer == null) ? false : true;
    }

    @Override
    public final synchronized void reset() {
        if (isAvailable()) {
            this.pool.retain(this.buffer);
        }
    }

    @Override
    public final synchronized void flush() {
        if (isAvailable()) {
            this.pool.release(this.buffer);
        }
    }

    /**
     * Shares the source's buffer instead of copying it, and takes one more retain for the new
     * holder. An unavailable source leaves this instance unavailable too.
     */
    public PooledBuffer(PooledBuffer pooledBuffer) {
        if (pooledBuffer.isAvailable()) {
            this.pool = pooledBuffer.pool;
            this.buffer = pooledBuffer.buffer;
            this.pool.retain(pooledBuffer.buffer);
        }
    }

    // Leaves pool and buffer unset.
    public PooledBuffer(int i) {
    }
}
