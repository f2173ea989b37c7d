// Stand-in for Fresco's NativeMemoryChunk (com.facebook.fresco:imagepipeline, whose chunk lives in native memory through
// libimagepipeline.so, which the JVM can't load): the same chunk over a direct ByteBuffer; only the members this app calls.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements Closeable {
    private static final AtomicLong ids = new AtomicLong(1);
    private final long id = ids.getAndIncrement();
    private ByteBuffer buffer;
    public final int mSize;

    public NativeMemoryChunk(int size) {
        if (size <= 0) throw new IllegalArgumentException("size " + size);
        buffer = ByteBuffer.allocateDirect(size);
        mSize = size;
    }

    public synchronized void close() { buffer = null; }

    public synchronized boolean isClosed() { return buffer == null; }

    public int getSize() { return mSize; }

    public long getUniqueId() { return id; }

    public long getNativePtr() { return id; }

    private ByteBuffer open(int offset, int count) {
        if (buffer == null) throw new IllegalStateException("closed");
        if (offset < 0 || count < 0 || offset + count > mSize) throw new IndexOutOfBoundsException(offset + "+" + count + " > " + mSize);
        ByteBuffer b = buffer.duplicate();
        b.position(offset);
        return b;
    }

    public synchronized int write(int offset, byte[] src, int srcOffset, int count) {
        count = Math.min(Math.max(0, mSize - offset), count);
        open(offset, count).put(src, srcOffset, count);
        return count;
    }

    public synchronized int read(int offset, byte[] dst, int dstOffset, int count) {
        count = Math.min(Math.max(0, mSize - offset), count);
        open(offset, count).get(dst, dstOffset, count);
        return count;
    }

    public synchronized byte read(int offset) { return open(offset, 1).get(); }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        byte[] bytes = new byte[count];
        read(offset, bytes, 0, count);
        other.write(otherOffset, bytes, 0, count);
    }
}
