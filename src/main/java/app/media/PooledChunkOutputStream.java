/*
 * Writes bytes into a pooled native memory chunk and grows it by swapping in a larger chunk from
 * the pool when a write would overflow it. bufferPosition counts bytes written and is the offset
 * for the next write. toChunkRef exposes the written region as a buffer. close releases the chunk
 * and leaves the stream unusable.
 */
package app.media;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.io.IOException;

public final class PooledChunkOutputStream extends PooledByteBufferOutputStream {
    public final NativeMemoryChunkPool pool;
    public ResourceReference<NativeMemoryChunk> currentChunk;
    public int bufferPosition;

    public PooledChunkOutputStream(NativeMemoryChunkPool pool) {
        // Starts with the pool's first bucket size.
        this(pool, pool.bucketSizes[0]);
    }

    public PooledChunkOutputStream(NativeMemoryChunkPool pool, int initialBufferSize) {
        // A zero or negative initial size is rejected before any chunk is taken.
        Preconditions.checkArgument(initialBufferSize > 0);
        if (pool == null) {
            throw new NullPointerException();
        }
        this.pool = pool;
        this.bufferPosition = 0;
        // The pool is passed as releaser for the reference that owns the chunk.
        this.currentChunk = ResourceReference.wrapWithReleaser(pool.get(initialBufferSize), pool);
    }


    /**
     * The buffer's size is bufferPosition, so only the written bytes are exposed, not the chunk's
     * full capacity.
     */
    public NativeMemoryBuffer toChunkRef() {
        if (!ResourceReference.isValid(this.currentChunk)) {
            throw new InvalidStreamException();
        } else {
            return new NativeMemoryBuffer(bufferPosition, currentChunk);
        }
    }


    @Override
    public void close() {
        ResourceReference.closeSafely(this.currentChunk);
        this.currentChunk = null;
        // -1 marks the position as unusable; together with the cleared reference, later writes and
        // toChunkRef hit the validity checks.
        this.bufferPosition = -1;
        super.close();
    }

    @Override
    public void write(int b) throws IOException {
        // Routes the single byte through the array write path as a one-element array.
        write(new byte[]{(byte) b});
    }


    @Override
    public void write(byte[] b, int off, int len) {
        // Rejects negative offsets or lengths and regions past the array end; off 2 and len 5 on a
        // 6-byte array fail because 2 + 5 > 6.
        if (off >= 0 && len >= 0 && off + len <= b.length) {
            if (!ResourceReference.isValid(this.currentChunk)) {
                throw new InvalidStreamException();
            } else {
                // Example: 100 bytes written into a 128-byte chunk, then a 50-byte write, gives
                // 150, which exceeds 128, so a larger chunk is requested.
                int newBufferPosition = this.bufferPosition + len;
                if (!ResourceReference.isValid(this.currentChunk)) {
                    throw new InvalidStreamException();
                } else {
                    NativeMemoryChunk buffer1;
                    if ((buffer1 = this.currentChunk.get()).getSize() < newBufferPosition) {
                        // Requests a chunk of at least the new end position from the pool.
                        NativeMemoryChunk buffer2 = (NativeMemoryChunk)this.pool.get(newBufferPosition);
                        // Only the bytes written so far are copied into the new chunk; the rest of
                        // the old chunk is ignored.
                        int position = this.bufferPosition;
                        // copying between chunks that share one native address is an error
                        if (buffer2.getUniqueId() == buffer1.getUniqueId()) {
                            Integer.toHexString(System.identityHashCode(buffer1));
                            Integer.toHexString(System.identityHashCode(buffer2));
                            Long.toHexString(buffer1.getUniqueId());
                            Preconditions.checkArgument(false);
                        }
                        // lock both chunks in address order
                        if (buffer2.getUniqueId() < buffer1.getUniqueId()) {
                            synchronized (buffer2) {
                                synchronized (buffer1) {
                                    buffer1.copy(0, buffer2, 0, position);
                                }
                            }
                        } else {
                            synchronized (buffer1) {
                                synchronized (buffer2) {
                                    buffer1.copy(0, buffer2, 0, position);
                                }
                            }
                        }
                        // The old reference is closed only after its contents have been copied
                        // out.
                        this.currentChunk.close();
                        this.currentChunk = ResourceReference.wrapWithReleaser(buffer2, pool);
                    }

                    // Writes at the old position, then advances it by len.
                    this.currentChunk.get().write(this.bufferPosition, b, off, len);
                    this.bufferPosition = newBufferPosition;
                }
            }
        } else {
            throw new ArrayIndexOutOfBoundsException("length=" + b.length + "; regionStart=" + off + "; regionLength=" + len);
        }
    }

    public static final class InvalidStreamException extends RuntimeException {
        public InvalidStreamException() {
            super("OutputStream no longer valid");
        }
    }
}
