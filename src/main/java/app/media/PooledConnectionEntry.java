/*
 * Pool entry for a route and its connection. It answers isClosed and close2 by casting the
 * connection to ConnectionWriter. Expiry follows the superclass's time-to-live rule, and this
 * class only adds a call to the log object when an entry has expired.
 */
package app.media;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class PooledConnectionEntry extends PoolEntry<RouteInfo, SecureConnection> {

    public final Preconditions log;
    public volatile boolean closed;

    public PooledConnectionEntry(final Preconditions log,
                                 final String id,
                                 final RouteInfo route,
                                 final SecureConnection conn,
                                 final long timeToLive,
                                 final TimeUnit tunit) {
        // The time-to-live and its unit go straight to the superclass, which isExpired relies on.
        super(id, route, conn, timeToLive, tunit);
        this.log = log;
    }

    @Override
    public final boolean isExpired(final long now) {
        final boolean expired = super.isExpired(now);
        if (expired) {
            this.log.getClass();
        }
        return expired;
    }

    @Override
    public final boolean isClosed() {
        // Closed means the connection reports that it is not open; the closed field is not read
        // here.
        return !((ConnectionWriter) this.connection).isOpen();
    }

    @Override
    public final void close2() {
        // An IOException from close is caught, so close2 never throws it.
        try {
            ((ConnectionWriter) this.connection).close();
        } catch (final IOException e) {
            this.log.getClass();
        }
    }

}
