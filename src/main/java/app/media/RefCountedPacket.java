/*
 * Wraps a native packet pointer with a Java-side reference count. A pointer of 0 means empty.
 * reset adds a reference, and flush drops one and frees the native packet when the count reaches
 * zero.
 */
package app.media;

import com.ksyun.media.streamer.util.AVPacketUtil;

import java.nio.ByteBuffer;

public class RefCountedPacket extends PipelineStage2 {
    public long pts;
    public ByteBuffer data;
    public long nativePtr;
    public int refCount;

    public RefCountedPacket() {
        this.nativePtr = 0L;
        this.refCount = 0;
    }

    public RefCountedPacket(long j) {
        this.nativePtr = 0L;
        this.refCount = 0;
        if (j != 0) {
            this.nativePtr = j;
            this.refCount = 1;
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.nativePtr != 0;
    }

    @Override
    public final void reset() {
        if (this.nativePtr != 0) {
            this.refCount++;
        }
    }

    /**
     * For example, a count of 1 after construction becomes 2 after one reset, and two flushes
     * bring it to 0 and free it. Flushing an empty packet or a zero count does nothing, so extra
     * flushes cannot free the pointer twice.
     */
    @Override
    public final void flush() {
        long j = this.nativePtr;
        if (j == 0 || this.refCount <= 0) {
            return;
        }
        int i = this.refCount - 1;
        this.refCount = i;
        if (i == 0) {
            AVPacketUtil.free(j);
            this.nativePtr = 0L;
        }
    }

    public RefCountedPacket(RefCountedPacket refCountedPacket) {
        this.nativePtr = 0L;
        this.refCount = 0;
        long j = refCountedPacket.nativePtr;
        if (j != 0) {
            // Unlike PooledBuffer, the copy gets its own cloned native packet and its own count of
            // 1, so freeing one copy does not affect the other.
            this.nativePtr = AVPacketUtil.clone(j);
            this.refCount = 1;
        }
    }
}
