package app.media;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * sun.misc.Unsafe, when the runtime lets it be read; memoryAccessor is null otherwise.
 */
public final class UnsafeAccess {
    public static final Unsafe memoryAccessor;
    public static final boolean fieldAccessAvailable;

    static {
        Unsafe unsafe = null;
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = (Unsafe) field.get(null);
        } catch (Throwable ignored) {
        }
        memoryAccessor = unsafe;
        fieldAccessAvailable = unsafe != null;
    }
}
