// Stand-in for the ksyun streamer's com.ksyun.media.streamer.util.AVPacketUtil: the native packets are byte buffers here, held by handle.
package com.ksyun.media.streamer.util;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** A packet is named by a handle (as the native packet was by its address); 0 names none. */
public class AVPacketUtil {
    private static final Map<Long, ByteBuffer> PACKETS = new HashMap<>();
    private static long next = 1;

    /** keeps a copy of the buffer's remaining bytes and returns its handle */
    public static synchronized long put(ByteBuffer data) {
        ByteBuffer copy = ByteBuffer.allocate(data.remaining());
        copy.put(data.duplicate()).flip();
        PACKETS.put(next, copy);
        return next++;
    }

    public static synchronized ByteBuffer get(long handle) {
        ByteBuffer b = PACKETS.get(handle);
        return b == null ? null : b.duplicate();
    }

    public static synchronized long clone(long handle) {
        ByteBuffer b = PACKETS.get(handle);
        return b == null ? 0 : put(b);
    }

    public static synchronized void free(long handle) {
        PACKETS.remove(handle);
    }
}
