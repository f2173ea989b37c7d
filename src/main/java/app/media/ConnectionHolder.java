/*
 * Wraps a pooled connection so that it is released at most once. The closed flag lets only the
 * first shutdown or close proceed, and each release path hands the connection to the reaper's
 * schedule. Timeout value, unit and cancel token are volatile fields read only by an aggressive
 * close; setTimeout writes them under the connection's monitor, the same lock the release paths
 * take.
 */
package app.media;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionHolder implements Callback2, Closeable {

    public final Preconditions resource;
    public final TransportHandler reaper;
    public final ConnectionWriter connection;
    public final AtomicBoolean closed;

    public volatile boolean hasTimeout;
    public volatile TimeUnit timeoutUnit;
    public volatile long timeoutValue;
    public volatile Object cancelToken;

    public ConnectionHolder(final Preconditions resource, final PoolingConnectionManager reaper, final Channel conn) {
        this.resource = resource;
        this.reaper = reaper;
        this.connection = conn;
        this.closed = new AtomicBoolean(false);
    }

    public final void shutdown() {
        // compareAndSet turns a second or concurrent call into a no-op.
        if (this.closed.compareAndSet(false, true)) {
            synchronized (this.connection) {
                try {
                    try {
                        this.connection.shutdown();
                        this.resource.getClass();
                    } catch (final IOException iox) {
                        this.resource.getClass();
                    }
                } finally {
                    // This sits in finally, so the connection is scheduled with zero delay even
                    // when shutdown throws something other than the caught IOException.
                    this.reaper.schedule(this.connection, null, 0, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    public final void closeConnection(boolean aggressive) {
        if (this.closed.compareAndSet(false, true)) {
            synchronized (this.connection) {
                if (aggressive) {
                    // An aggressive close does not close the connection here; it schedules it with
                    // the stored timeout and cancel token. If setTimeout was never called, the
                    // unit passed is null.
                    this.reaper.schedule(this.connection, this.cancelToken, this.timeoutValue, this.timeoutUnit);
                } else {
                    try {
                        try {
                            this.connection.close();
                            this.resource.getClass();
                        } catch (final IOException iox) {
                            this.resource.getClass();
                        }
                    } finally {
                        this.reaper.schedule(this.connection, null, 0, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
    }

    // 线程安全
    public final void setTimeout(long timeout, TimeUnit tunit) {
        synchronized (this.connection) {
            this.timeoutValue = timeout;
            this.timeoutUnit = tunit;
        }
    }

    @Override
    public final void close() {
        closeConnection(false);
    }
}
