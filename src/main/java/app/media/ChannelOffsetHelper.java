/*
 * Resolves the FileOutputStream class once at class load, along with the memory offset of its
 * channel field through UnsafeAccess. It also keeps a per-thread soft-reference slot for a byte
 * buffer.
 */
package app.media;

import java.lang.ref.SoftReference;

public final class ChannelOffsetHelper {
    public static final long channelOffset;
    public static final Class<?> fileOutputStreamClass;
    public static final ThreadLocal<SoftReference<byte[]>> bufferCache = new ThreadLocal<>();

    static {
        Class<?> cls = null;
        try {
            cls = Class.forName("java.io.FileOutputStream");
        } catch (ClassNotFoundException ignored) {
        }
        fileOutputStreamClass = cls;
        // Offset of FileOutputStream.channel, or -1 when it cannot be resolved
        long offset = -1;
        if (cls != null) {
            try {
                if (UnsafeAccess.fieldAccessAvailable) {
                    // A missing field or refused access throws here and is swallowed, so the
                    // offset stays at -1.
                    offset = UnsafeAccess.memoryAccessor.objectFieldOffset(cls.getDeclaredField("channel"));
                }
            } catch (Throwable ignored) {
            }
        }
        channelOffset = offset;
    }
}
