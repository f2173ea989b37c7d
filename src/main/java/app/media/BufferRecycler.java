package app.media;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Keeps one byte array and one char array per slot for reuse (Jackson's BufferRecycler). An
 * allocation takes the slot's array if it is large enough, else a new one of at least the slot's
 * default size; the holders put arrays back with set.
 */
public final class BufferRecycler {
    public static final int[] BYTE_BUFFER_LENGTHS = {8000, 8000, 2000, 2000};
    public static final int[] CHAR_BUFFER_LENGTHS = {4000, 4000, 200, 200};

    public final AtomicReferenceArray<byte[]> byteBuffers = new AtomicReferenceArray<>(4);
    public final AtomicReferenceArray<char[]> charBuffers = new AtomicReferenceArray<>(4);

    public final byte[] allocByteBuffer(int ix) {
        byte[] buffer = byteBuffers.getAndSet(ix, null);
        return buffer != null ? buffer : new byte[BYTE_BUFFER_LENGTHS[ix]];
    }

    public final char[] allocCharBuffer(int ix, int minSize) {
        minSize = Math.max(minSize, CHAR_BUFFER_LENGTHS[ix]);
        char[] buffer = charBuffers.getAndSet(ix, null);
        return buffer != null && buffer.length >= minSize ? buffer : new char[minSize];
    }
}
