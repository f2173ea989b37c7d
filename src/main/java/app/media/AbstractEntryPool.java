package app.media;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A pool of connections C to routes T, each held in an entry E. A lease takes an idle entry of the
 * route and state, or opens a new connection while fewer than maxTotal are held (closing the
 * oldest idle one of another route to make room), or waits for a release. Closed and expired idle
 * entries are dropped on the way.
 */
public abstract class AbstractEntryPool<T, C, E extends PoolEntry<T, C>> {
    public final Converter<T, C> connFactory;
    public final LinkedList<E> available = new LinkedList<>();
    public final HashSet<E> leased = new HashSet<>();
    public int maxTotal = 20;
    public volatile boolean isShutDown;

    public AbstractEntryPool(Converter<T, C> connFactory) {
        this.connFactory = connFactory;
    }

    public abstract E createEntry(T route, C conn);

    /** Waits at most timeout for an entry; a timeout of 0 or less waits as long as it takes. */
    public synchronized E lease(T route, Object state, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        long deadline = timeout > 0 ? System.currentTimeMillis() + unit.toMillis(timeout) : 0L;
        while (true) {
            if (isShutDown) {
                throw new IllegalStateException("Connection pool shut down");
            }
            long now = System.currentTimeMillis();
            for (Iterator<E> it = available.iterator(); it.hasNext(); ) {
                E entry = it.next();
                if (entry.isClosed() || entry.isExpired(now)) {
                    entry.close2();
                    it.remove();
                } else if (entry.route.equals(route) && Objects.equals(entry.attachment, state)) {
                    it.remove();
                    leased.add(entry);
                    return entry;
                }
            }
            if (leased.size() + available.size() >= maxTotal && !available.isEmpty()) {
                available.removeLast().close2();
            }
            if (leased.size() + available.size() < maxTotal) {
                E entry = createEntry(route, connFactory.convert(route));
                leased.add(entry);
                return entry;
            }
            if (deadline == 0L) {
                wait();
            } else if (deadline > now) {
                wait(deadline - now);
            } else {
                throw new TimeoutException("Timeout waiting for connection");
            }
        }
    }

    /** A reusable entry goes back first in line (most recently used); any other is closed. */
    public synchronized void release(E entry, boolean reusable) {
        if (leased.remove(entry)) {
            if (reusable && !isShutDown) {
                available.addFirst(entry);
            } else {
                entry.close2();
            }
            notifyAll();
        }
    }

    public synchronized void shutdown() {
        if (isShutDown) {
            return;
        }
        isShutDown = true;
        for (E entry : available) {
            entry.close2();
        }
        for (E entry : leased) {
            entry.close2();
        }
        available.clear();
        leased.clear();
        notifyAll();
    }
}
