/*
 * Read-only view of the first chunkSize bytes of a NativeMemoryChunk held through a
 * ResourceReference. Every method is synchronized on the instance. Each reader calls
 * checkNotClosed first, so after close releases the reference and sets it to null, reads throw
 * ClosedBufferException.
 */
package app.media;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

public final class NativeMemoryBuffer implements ClosableByteBuffer {
    public ResourceReference<NativeMemoryChunk> chunkRef;
    public final int chunkSize;

    /**
     * i must lie between 0 and the chunk's size. The buffer keeps its own clone of the reference,
     * which close later releases.
     */
    public NativeMemoryBuffer(int i, ResourceReference closeableReference) {
        closeableReference.getClass();
        Preconditions.checkArgument(i >= 0 && i <= ((NativeMemoryChunk) closeableReference.get()).getSize());
        this.chunkRef = closeableReference.clone();
        this.chunkSize = i;
    }

    public final synchronized void checkNotClosed() {
        if (isClosed()) {
            throw new ClosableByteBuffer.ClosedBufferException();
        }
    }

    @Override
    public final synchronized byte getByte(int i) {
        checkNotClosed();
        Preconditions.checkArgument(i >= 0);
        Preconditions.checkArgument(i < this.chunkSize);
        return this.chunkRef.get().read(i);
    }

    @Override
    public final synchronized void getBytes(int i, byte[] bArr, int i2, int i3) {
        checkNotClosed();
        // The range must end within chunkSize: offset 8 with count 4 needs a chunkSize of at least
        // 12.
        Preconditions.checkArgument(i + i3 <= this.chunkSize);
        this.chunkRef.get().read(i, bArr, i2, i3);
    }

    @Override
    public final synchronized long getAddress() {
        checkNotClosed();
        return this.chunkRef.get().getNativePtr();
    }

    @Override
    public final synchronized void close() {
        ResourceReference.closeSafely(this.chunkRef);
        this.chunkRef = null;
    }

    @Override
    public final synchronized boolean isClosed() {
        return !ResourceReference.isValid(this.chunkRef);
    }

    @Override
    public final synchronized int size() {
        checkNotClosed();
        return this.chunkSize;
    }
}
