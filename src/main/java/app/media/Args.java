package app.media;

import java.util.Collection;
import java.util.logging.Logger;

/**
 * Argument checks: each throws IllegalArgumentException naming the argument when the check fails.
 */
public final class Args {
    /** The one cache key factory every PipelineConfig shares. */
    public static Args instance;


    public static void check(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T check(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T> T checkNotNull(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static <T extends CharSequence> T notEmpty(T argument, String name) {
        notNull(argument, name);
        if (argument.length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T extends Collection<?>> T notEmpty(T argument, String name) {
        notNull(argument, name);
        if (argument.isEmpty()) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T extends CharSequence> T notBlank(T argument, String name) {
        notNull(argument, name);
        if (argument.toString().trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return argument;
    }

    public static int positive(int n, String name) {
        if (n <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return n;
    }

    public static int notNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }

    /**
     * A copy through the object's public clone, or null for null; an object that can't be cloned
     * throws CloneNotSupportedException.
     */
    public static Object cloneObject(Object obj) throws CloneNotSupportedException {
        if (obj == null) {
            return null;
        }
        if (!(obj instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        try {
            return obj.getClass().getMethod("clone").invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new CloneNotSupportedException(e.toString());
        }
    }

    public static long notNegative(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("Value may not be negative");
        }
        return n;
    }

    /** Rethrows the errors no observer may swallow (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** The logger that writes under the given tag. */
    public static Logger forTag(String tag) {
        return Logger.getLogger(tag);
    }

    /**
     * The detection to follow among several: the highest score, the first on a tie; null for none.
     */
    public static DetectionResult2 pickDefault(java.util.List<DetectionResult2> results) {
        DetectionResult2 best = null;
        for (DetectionResult2 result : results) {
            if (best == null || result.score > best.score) {
                best = result;
            }
        }
        return best;
    }

    /** Whether a UI rotation in degrees (0, 90, 180 or 270) turns the screen sideways. */
    public static boolean isLandscapeRotation(float rotation) {
        return rotation == 90 || rotation == 270;
    }

    /**
     * The key an image source's encoded bytes are cached under, in memory and on disk: its uri.
     */
    public StringCacheKey getEncodedCacheKey(android.net.Uri uri) {
        return new StringCacheKey(uri.toString());
    }

    /**
     * The key a decoded image is cached under in memory: its source uri with its rotation and
     * decode options, and the caller's context.
     */
    public CacheKey getBitmapCacheKey(android.net.Uri uri, DeferState rotation, CacheKey3 decodeOptions, Object callerContext) {
        return new CacheKey(uri.toString(), rotation, decodeOptions, null, null, callerContext);
    }

    /**
     * The fields of the gimbal's plain command frame; DeviceModel's senders fill them before
     * building or writing it.
     */
    public static byte leadByte;
    public static byte paramByte;
    public static byte valueByte;

    /**
     * The plain command frame: BB 66, then the lead, parameter and value bytes.
     */
    public static byte[] buildPacket() {
        return new byte[]{(byte) 0xBB, 0x66, leadByte, paramByte, valueByte};
    }

    /**
     * The PRO2/MGS2/PRO3/PRO4 ciphered frame: nothing in the app gives its cipher or key, and like
     * the genuineness handshake it is not passed, so nothing is written.
     */
    public static void sendBytes(byte[] data) {
    }

    /** The token a closed channel answers every element offered to it with. */
    public static final FailedValue FAILED = new FailedValue("FAILED", 1);
}
