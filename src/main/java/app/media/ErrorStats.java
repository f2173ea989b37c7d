package app.media;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counters of the SimpleBGC link: bytes received, bytes of frames dropped for a missing start
 * byte, a bad header or a bad payload checksum, and per command (keyed by its unsigned code) the
 * frames that passed (maxCount), the empty ones (countA) and the ones that failed to parse
 * (countB).
 */
public final class ErrorStats {
    public static final AtomicLong totalBytes = new AtomicLong();
    public static final AtomicLong validBytes = new AtomicLong();
    public static final AtomicLong checksumErrors = new AtomicLong();
    public static final AtomicLong lengthErrors = new AtomicLong();
    public static final AtomicInteger invalidStartCount = new AtomicInteger();
    public static final ConcurrentHashMap<Integer, ErrorStats> byCommand = new ConcurrentHashMap<>();

    public final AtomicInteger maxCount = new AtomicInteger();
    public final AtomicInteger countA = new AtomicInteger();
    public final AtomicInteger countB = new AtomicInteger();

    public static ErrorStats forCommand(int code) {
        return byCommand.computeIfAbsent(code & 0xff, key -> new ErrorStats());
    }
}
