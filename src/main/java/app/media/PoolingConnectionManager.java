/*
 * Pools outgoing socket connections. submitRequest creates a lease request for a route,
 * sendRequestRetry connects the leased connection to the proxy or target, sendRequest upgrades it
 * toward the target, and schedule detaches it from its channel and gives it back to the pool.
 * Per-host settings live in routeRegistry, shared by the nested connection factory and the connect
 * step. Every channel method reads the pool entry under the channel's lock, and shutdown does its
 * work once however it is reached.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PoolingConnectionManager implements TransportHandler, Closeable {

    public final TimedRequest connectionPool;

    public final SocketConnector connectionOperator;

    public final Preconditions log;

    public final AtomicBoolean shutDown;

    /**
     * Holds two host-keyed maps: defaultConfigs is read when new connections are built,
     * hostConfigs when a socket is connected.
     */
    public final ConfigRegistry routeRegistry;

    /**
     * The registry is built before the pool because the pool's connection factory is handed the
     * same instance; the pool's maxTotal is then set to 2000.
     */
    public PoolingConnectionManager(LookupRegistry Resolver, TimeUnit timeUnit) {
        this.log = new Preconditions(PoolingConnectionManager.class);
        this.routeRegistry = new ConfigRegistry();
        this.connectionPool = new TimedRequest(new ConnectionFactory(this.routeRegistry), timeUnit);
        this.connectionPool.maxTotal = 2000;
        this.connectionOperator = new SocketConnector(Resolver);
        this.shutDown = new AtomicBoolean(false);
    }

    @Override
    public final void sendRequest(final Channel iConnection, final RouteInfo connRoute, final AttributeHolder httpContext) throws IOException {
        SecureConnection connection;
        synchronized (iConnection) {
            Channel internalConnection = Channel.unwrap(iConnection);
            PoolEntry connectionEntry = internalConnection.entry;
            if (connectionEntry == null) {
                throw new PoolStateException();
            }
            connection = (SecureConnection) connectionEntry.connection;
        }
        HttpHost httpHost = connRoute.targetHost;
        this.connectionOperator.upgradeConnection(connection, httpHost, httpContext);
    }

    @Override
    public final EglRequestHolder submitRequest(RouteInfo route, Object obj) {
        this.log.getClass();
        final TimedRequest timedRequest = this.connectionPool;
        StateChecks.check("Connection pool shut down", !timedRequest.isShutDown);
        final LeaseRequest poolEntryRequestImpl = new LeaseRequest(timedRequest, route, obj);
        return new EglRequestHolder(this, poolEntryRequestImpl, route);
    }

    @Override
    public final void cancelRequest(Channel iConnection, RouteInfo iHttpClientConnection) {
        synchronized (iConnection) {
            Channel iHttpClientConnectionInternalConnection = Channel.unwrap(iConnection);
            PooledConnectionEntry poolEntry = iHttpClientConnectionInternalConnection.entry;
            if (poolEntry == null) {
                throw new PoolStateException();
            }
            poolEntry.closed = true;
        }
    }

    @Override
    public final void sendRequestRetry(Channel iConnection, RouteInfo connRoute, int connectTimeout, AttributeHolder httpContext) {
        SecureConnection connection;
        synchronized (iConnection) {
            Channel internalConnection = Channel.unwrap(iConnection);
            PoolEntry connectionEntry = internalConnection.entry;
            if (connectionEntry == null) {
                throw new PoolStateException();
            }
            connection = (SecureConnection) connectionEntry.connection;
        }
        HttpHost host = connRoute.getProxyHost();
        if (host == null) {
            host = connRoute.targetHost;
        }
        SocketConnector operator = this.connectionOperator;
        InetAddress localAddress = connRoute.localAddress;
        // Port 0 binds the given local address to any free port; with no local address, null is
        // passed on.
        InetSocketAddress localSocketAddress = (localAddress != null) ? new InetSocketAddress(localAddress, 0) : null;
        ConfigRegistry registry = this.routeRegistry;
        SocketOptions socketConfig = (SocketOptions) registry.hostConfigs.get(host);
        if (socketConfig == null) {
            socketConfig = SocketOptions.DEFAULT;
        }
        operator.connectSocket(connection, host, localSocketAddress, connectTimeout, socketConfig, httpContext);
    }

    @Override
    public final void schedule(ConnectionWriter iConnection, Object obj, long j, TimeUnit timeUnit) {
        Args.notNull(iConnection, "Managed connection");
        synchronized (iConnection) {
            Channel internalConnection = Channel.unwrap(iConnection);
            PooledConnectionEntry poolEntry = internalConnection.entry;
            internalConnection.entry = null;
            if (poolEntry == null) {
                return;
            }
            SecureConnection connection = poolEntry.connection;
            try {
                if (connection.isOpen()) {
                    TimeUnit tunit = timeUnit == null ? TimeUnit.MILLISECONDS : timeUnit;
                    poolEntry.attachment = obj;
                    synchronized (poolEntry) {
                        Args.notNull(tunit, "Time unit");
                        long now = System.currentTimeMillis();
                        poolEntry.updated = now;
                        long deadline = Long.MAX_VALUE;
                        // A non-positive duration sets no limit of its own. Example: now 1000, j 5
                        // seconds gives 6000; an entry deadline (expiry) of 4000 caps it at 4000.
                        if (j > 0L) {
                            deadline = now + tunit.toMillis(j);
                        }
                        deadline = Math.min(deadline, poolEntry.expiry);
                        poolEntry.updated = deadline;
                    }
                    this.log.getClass();
                    connection.setMode(0);
                }
            } finally {
                // Release runs even when the timing update throws, so the entry taken off the
                // channel still goes back to the pool.
                TimedRequest pool = this.connectionPool;
                pool.release(poolEntry, connection.isOpen() && poolEntry.closed);
                this.log.getClass();
            }
        }
    }

    @Override
    public final void close() {
        shutdown();
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            shutdown();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void shutdown() {
        // compareAndSet lets exactly one caller, whether close, finalize or a direct shutdown,
        // reach the pool's shutdown; every later call returns without doing anything.
        if (this.shutDown.compareAndSet(false, true)) {
            Preconditions iLog = this.log;
            iLog.getClass();
            try {
                // allows catching an IOException around the pool's shutdown
                if (false) {
                    throw (IOException) null;
                }
                TimedRequest pool = this.connectionPool;
                pool.shutdown();
            } catch (IOException e) {
                iLog.getClass();
            } finally {
                iLog.getClass();
            }
        }
    }

    /**
     * Both maps are raw and keyed by host; values are cast on read, ConnectionConfig from
     * defaultConfigs and SocketOptions from hostConfigs, so an entry of another type fails with
     * ClassCastException.
     */
    public final static class ConfigRegistry {
        public final ConcurrentHashMap defaultConfigs;
        public final ConcurrentHashMap hostConfigs;

        public ConfigRegistry() {
            this.hostConfigs = new ConcurrentHashMap();
            this.defaultConfigs = new ConcurrentHashMap();
        }
    }

    /**
     * Builds a fresh SocketConnection for a route, with character coding from the route's
     * connection config and loggers and strategies from the shared HttpLoggingConfig instance.
     */
    public final static class ConnectionFactory implements Converter<RouteInfo, SecureConnection> {
        public final ConfigRegistry registry;

        public final ItemBinder<RouteInfo, SecureConnection> socketFactory;

        public ConnectionFactory(ConfigRegistry registry) {
            this.registry = registry;
            this.socketFactory = HttpLoggingConfig.INSTANCE;
        }

        @Override
        public final SocketConnection convert(RouteInfo route) {
            ConfigRegistry iConnectionConfigResolver = this.registry;
            ConnectionConfig connectionConfig = null;
            HttpHost proxy = route.getProxyHost();
            if (proxy != null) {
                connectionConfig = (ConnectionConfig) iConnectionConfigResolver.defaultConfigs.get(proxy);
            }
            if (connectionConfig == null) {
                connectionConfig = (ConnectionConfig) iConnectionConfigResolver.defaultConfigs.get(route.targetHost);
            }
            if (connectionConfig == null) {
                iConnectionConfigResolver.getClass();
            }
            if (connectionConfig == null) {
                connectionConfig = ConnectionConfig.DEFAULT;
            }
            HttpLoggingConfig iConnectionFactory = (HttpLoggingConfig) this.socketFactory;
            iConnectionFactory.getClass();
            CharsetEncoder encoder;
            CharsetDecoder decoder;
            CodingErrorAction actualMalformedInputAction = connectionConfig.malformedInputAction;
            // A missing action falls back to REPORT, which makes the coder signal malformed or
            // unmappable input as an error instead of replacing it.
            if (actualMalformedInputAction == null) {
                actualMalformedInputAction = CodingErrorAction.REPORT;
            }
            CodingErrorAction actualUnmappableInputAction = connectionConfig.unmappableInputAction;
            if (actualUnmappableInputAction == null) {
                actualUnmappableInputAction = CodingErrorAction.REPORT;
            }
            Charset charset = connectionConfig.charset;
            if (charset != null) {
                decoder = charset.newDecoder();
                decoder.onMalformedInput(actualMalformedInputAction);
                decoder.onUnmappableCharacter(actualUnmappableInputAction);
                encoder = charset.newEncoder();
                encoder.onMalformedInput(actualMalformedInputAction);
                encoder.onUnmappableCharacter(actualUnmappableInputAction);
            } else {
                encoder = null;
                decoder = null;
            }
            // Ids come from a counter read through the class, so they rise across every connection
            // built: a counter value of 7 gives http-outgoing-7 and the next call http-outgoing-8.
            SocketConnection iHttpConnection = new SocketConnection(
                    "http-outgoing-" + Long.toString(HttpLoggingConfig.instanceCounter.getAndIncrement()),
                    iConnectionFactory.classLogger,
                    iConnectionFactory.headerLogger,
                    iConnectionFactory.wireLogger,
                    decoder, encoder,
                    iConnectionFactory.keepAliveStrategy,
                    iConnectionFactory.retryHandler,
                    iConnectionFactory.responseFactory,
                    iConnectionFactory.headerWriterFactory
            );
            return iHttpConnection;
        }
    }
}
