package app.media;

import java.util.LinkedList;

/**
 * Stores the timestamps of the requests made within the last 3 seconds.
 */
public final class RequestRateLimiter {

    /** A list of request timestamps, from oldest to newest. */
    public final LinkedList<Timestamp> timestamps = new LinkedList<>();

    /**
     * Any code that reads timestamps should hold this lock, because recordRequest changes the list
     * under it.
     */
    public final Object lock = new Object();

    /** Records the current request, and deletes old requests. */
    public final void recordRequest() {
        synchronized (lock) {
            long nowTimestamp = System.currentTimeMillis();
            Timestamp Timestamp = new Timestamp();
            Timestamp.time = nowTimestamp;
            timestamps.addLast(Timestamp);
            while (true) {
                // An entry exactly 3000 ms old is kept. At now=10000, an entry at 7000 stays and
                // one at 6999 is removed.
                if (timestamps.isEmpty() || (nowTimestamp - (timestamps.getFirst().time)) <= 3000) {
                    return;
                }
                timestamps.removeFirst();
            }
        }
    }

    /** Indicates a request and the time in which it was recorded. */
    public final class Timestamp {
        /** In milliseconds, as defined by java.lang.System */
        public long time;
    }

}
