/*
 * Base for a pooled connection record that pairs a route with its connection, an id and an
 * optional attachment. Subclasses supply the close and closed checks. The constructor turns a
 * duration into an absolute expiry time, and isExpired compares a caller-supplied time against it.
 */
package app.media;

import java.util.concurrent.TimeUnit;

public abstract class PoolEntry<T, C> {
    public volatile Object attachment;
    public final String connectionId;
    public final C connection;
    public long created;
    public final long expiry;
    public final T route;
    public long updated;

    public abstract void close2();

    public abstract boolean isClosed();

    public PoolEntry(String str, T t, C c, long j, TimeUnit timeUnit) {
        Checks.notNull(t, "Route");
        Checks.notNull(c, "Connection");
        Checks.notNull(timeUnit, "Time unit");
        this.connectionId = str;
        this.route = t;
        this.connection = c;
        this.created = System.currentTimeMillis();
        // A positive duration is added to the creation time, so 30 seconds gives created + 30000.
        // A zero or negative duration means no expiry, and a sum that overflows to zero or below
        // is also replaced by Long.MAX_VALUE.
        if (j > 0) {
            j = this.created + timeUnit.toMillis(j);
            if (j <= 0) {
                j = Long.MAX_VALUE;
            }
        } else {
            j = Long.MAX_VALUE;
        }
        this.expiry = j;
        this.updated = this.expiry;
    }

    public synchronized boolean isExpired(long j) {
        return j >= this.updated;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[id:");
        stringBuilder.append(this.connectionId);
        stringBuilder.append("]");
        stringBuilder.append("[route:");
        stringBuilder.append(this.route);
        stringBuilder.append("]");
        stringBuilder.append("[state:");
        // The volatile attachment is read once into a local, so the printed state comes from a
        // single read.
        Object instance = this.attachment;
        return ConfigurableHelper.appendPair(stringBuilder, instance, "]");
    }
}
