/*
 * Connection pool that wraps each route and connection in a PooledConnectionEntry. Each entry gets
 * a unique id from a shared counter plus the pool's fixed timeout values.
 */
package app.media;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class TimedRequest extends AbstractEntryPool<RouteInfo, SecureConnection, PooledConnectionEntry> {
    public static final AtomicLong idCounter = new AtomicLong();
    public final Preconditions logger;
    public final long timeoutNanos;
    public final TimeUnit timeUnit;

    public TimedRequest(PoolingConnectionManager.ConnectionFactory factory, TimeUnit requestTimeout) {
        super(factory);
        this.logger = new Preconditions(TimedRequest.class);
        // Every entry receives -1 here, paired with the time unit from the constructor.
        this.timeoutNanos = -1;
        this.timeUnit = requestTimeout;
    }

    @Override
    public final PooledConnectionEntry createEntry(RouteInfo route, SecureConnection conn) {
        // idCounter is static, so ids run from "0" upward across all pool instances.
        return new PooledConnectionEntry(this.logger, Long.toString(idCounter.getAndIncrement()), route, conn,
                this.timeoutNanos, this.timeUnit);
    }
}
