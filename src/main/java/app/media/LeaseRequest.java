package app.media;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A pending lease of a pooled connection for one route and state; get waits for the pool.
 */
public final class LeaseRequest implements Future<PooledConnectionEntry> {
    public final TimedRequest pool;
    public final RouteInfo route;
    public final Object state;
    public volatile boolean cancelled;
    public volatile PooledConnectionEntry entry;

    public LeaseRequest(TimedRequest pool, RouteInfo route, Object state) {
        this.pool = pool;
        this.route = route;
        this.state = state;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.entry != null || this.cancelled;
    }

    @Override
    public PooledConnectionEntry get() throws InterruptedException {
        try {
            return get(0L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A lease cancelled while it waited gives its entry back to the pool. */
    @Override
    public PooledConnectionEntry get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (this.entry != null) {
            return this.entry;
        }
        if (this.cancelled) {
            throw new CancellationException("Operation cancelled");
        }
        PooledConnectionEntry leased = this.pool.lease(this.route, this.state, timeout, unit);
        if (this.cancelled) {
            this.pool.release(leased, true);
            throw new CancellationException("Operation cancelled");
        }
        this.entry = leased;
        return leased;
    }
}
