/*
 * Holds scratch buffers borrowed from a shared BufferRecycler: each alloc method takes a buffer
 * from the recycler and records it, refusing a second allocation while one is recorded. Each
 * release method checks the returned array against the recorded one, clears the record and puts
 * the array back into its recycler slot.
 */
package app.media;

public final class ScratchBuffers
{
    public final BufferRecycler bufferPool;
    public final Object reference;
    public final boolean recyclable;

    public TextEncoding pendingSegments;

    public byte[] byteBuffer;

    public char[] charBuffer;

    public byte[] utf8Buffer;

    public char[] nameBuffer;

    public char[] outputBuffer;

    public byte[] encodingBuffer;

    public ScratchBuffers(BufferRecycler recyclable, Object o, boolean z) {
        this.bufferPool = recyclable;
        this.reference = o;
        this.recyclable = z;
    }

    public static void ensureNotAllocated(Object obj) {
        if (obj != null) {
            throw new IllegalStateException("Trying to call same allocXxx() method second time");
        }
    }

    public final byte[] allocByteBuffer() {
        ensureNotAllocated(utf8Buffer);
        // Slot 3 is used both here and in releaseByteBuffer, so the buffer goes back to the slot
        // it came from.
        byte[] buf = bufferPool.allocByteBuffer(3);
        utf8Buffer = buf;
        return buf;
    }

    public final char[] allocCharBuffer(int size) {
        ensureNotAllocated(outputBuffer);
        this.outputBuffer = this.bufferPool.allocCharBuffer(3, size);
        return this.outputBuffer;
    }

    public final void releaseByteBuffer(byte[] buf) {
        // A different array is accepted only if it is at least as long as the original: returning
        // 8000 bytes for 4000 taken passes, while 2000 throws.
        if (buf != this.utf8Buffer) {
            int length = buf.length;
            byte[] current = this.utf8Buffer;
            if (length < current.length) {
                throw new IllegalArgumentException("Trying to release buffer smaller than original");
            }
        }
        this.utf8Buffer = null;
        this.bufferPool.byteBuffers.set(3, buf);
    }

    public final void releaseEncodingBuffer(byte[] bArr) {
        if (bArr != null) {
            if (bArr != this.encodingBuffer && bArr.length < this.encodingBuffer.length) {
                throw new IllegalArgumentException("Trying to release buffer smaller than original");
            }
            this.encodingBuffer = null;
            this.bufferPool.byteBuffers.set(0, bArr);
        }
    }
}
