/*
 * Builds HTTP calls from a fixed set of client settings and connects the package's connection
 * machinery. The static block installs Internal.instance, the hook that reaches header parsing,
 * connection-pool lookup and release, URL checking and TLS socket setup. A Builder gathers the
 * settings, either defaults or a copy of an existing client. The constructor copies them into
 * final fields, and when a TLS spec is in use but no socket factory was given, it builds a default
 * TLS socket factory. newCall then wraps each Request in a RealCall bound to this client.
 */
package app.media;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Internal;
import okhttp3.internal.Util;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.OkHostnameVerifier;

/** Factory for {@linkplain Call2 calls}, which can be used to send HTTP requests and read their
 * responses.
 */
public final class HttpClient2 implements Cloneable, Call2.Factory  {
    static {
        // This runs once, when the class loads, and the assignment replaces any previously
        // assigned hook for the whole process.
        Internal.instance = new Internal() {
            @Override
            public void addLenient(Headers.Builder builder, String line) {
                // The search starts at index 1, so a leading colon, as in HTTP/2 pseudo-headers,
                // stays in the name: ":status:200" gives the name ":status" and the value "200".
                int index = line.indexOf(":", 1);
                if (index != -1) {
                    builder.addLenient(line.substring(0, index), line.substring(index + 1));
                } else {
                    // No separator after the first character: the header gets an empty name.
                    builder.addLenient("", line.startsWith(":") ? line.substring(1) : line);
                }
            }

            @Override
            public void addLenient(Headers.Builder builder, String name, String value) {
                builder.addLenient(name, value);
            }

            @Override
            public void setCache(HttpClient2.Builder builder, InternalCache internalCache) {
                builder.cache = internalCache;
            }

            @Override
            public RealConnection get(
                    ConnectionPool pool, Address2 address, StreamAllocation streamAllocation, RouteFailure route) {
                // Returns the first pooled connection that can carry this address over the given
                // route, after registering it with the stream allocation; null tells the caller
                // that nothing reusable exists.
                for (RealConnection connection : pool.connections) {
                    if (connection.isEligible(address, route)) {
                        streamAllocation.acquire(connection);
                        return connection;
                    }
                }
                return null;
            }

            @Override
            public boolean equalsNonHost(Address2 a, Address2 b) {
                return a.equalsNonHost(b);
            }

            @Override
            public Socket deduplicate(ConnectionPool pool, Address2 address,
                    StreamAllocation streamAllocation) {
                // Looks for a different multiplexed connection to the same address, on any route,
                // so the allocation can move onto it. The socket returned by releaseAndAcquire
                // goes back to the caller, and null means no switch happened.
                for (RealConnection connection : pool.connections) {
                    if (connection.isEligible(address, null) && connection.isMultiplexed()
                            && connection != streamAllocation.connection()) {
                        return streamAllocation.releaseAndAcquire(connection);
                    }
                }
                return null;
            }

            @Override
            public void put(ConnectionPool pool, RealConnection connection) {
                // The flag is set before the cleanup task is submitted, so later puts skip
                // scheduling another task while the flag stays set.
                if (!pool.cleanupRunning) {
                    pool.cleanupRunning = true;
                    ConnectionPool.executor.execute(pool.cleanupRunnable);
                }
                pool.connections.add(connection);
            }

            @Override
            public boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection) {
                // A connection that still accepts streams stays pooled when the pool allows idle
                // connections, and waiting threads are woken. notifyAll requires the caller to
                // hold the pool's monitor; otherwise it throws IllegalMonitorStateException.
                if (!connection.noNewStreams && pool.maxIdleConnections != 0) {
                    // Wake up threads waiting on the pool.
                    pool.notifyAll();
                    return false;
                }
                // Otherwise the connection leaves the pool, and true tells the caller that it was
                // removed.
                pool.connections.remove(connection);
                return true;
            }

            @Override
            public RouteDatabase routeDatabase(ConnectionPool connectionPool) {
                return connectionPool.routeDatabase;
            }

            @Override
            public HttpUrl getHttpUrlChecked(String url)
                    throws MalformedURLException, UnknownHostException {
                HttpUrl.Builder builder = new HttpUrl.Builder();
                // Parses the URL with no base URL. Only SUCCESS yields an HttpUrl; an invalid host
                // becomes an UnknownHostException, and any other result becomes a
                // MalformedURLException that names the result.
                HttpUrl.Builder.ParseResult result = builder.parse(null, url);
                switch (result) {
                    case SUCCESS:
                        return builder.build();
                    case INVALID_HOST:
                        throw new UnknownHostException("Invalid host: ".concat(url));
                    default:
                        throw new MalformedURLException("Invalid URL: " + result + " for " + url);
                }
            }

            @Override
            public StreamAllocation streamAllocation(Call2 call) {
                // Every Call2 passed in must be a RealCall; any other implementation fails the
                // cast.
                return ((RealCall) call).retryAndFollowUpInterceptor.streamAllocation();
            }

            @Override
            public Call2 newWebSocketCall(HttpClient2 client, Request originalRequest) {
                // The true flag marks this as a web socket call, unlike the false that newCall
                // passes.
                return new RealCall(client, originalRequest, true);
            }

            @Override
            public void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
                    boolean isFallback) {
                // A null list in the spec means no restriction, so the socket's currently enabled
                // suites or protocols are kept. Otherwise only entries present on both sides
                // survive: spec suites {A, B} against enabled suites {B, C} give {B}.
                String[] cipherSuitesIntersection = tlsConfiguration.cipherSuites != null
                        ? Util.intersect(CipherSuites.ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(),
                                tlsConfiguration.cipherSuites)
                        : sslSocket.getEnabledCipherSuites();
                String[] tlsVersionsIntersection = tlsConfiguration.tlsVersions != null
                        ? Util.intersect(Util.NATURAL_ORDER, sslSocket.getEnabledProtocols(),
                                tlsConfiguration.tlsVersions)
                        : sslSocket.getEnabledProtocols();

                // On a fallback connection, append TLS_FALLBACK_SCSV when the socket supports it.
                String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
                // TLS_FALLBACK_SCSV is the standard signal that a client is retrying with a
                // reduced configuration. It is looked up among the supported suites, not just the
                // enabled ones, and appended only on fallback connections, so the {B} above
                // becomes {B, TLS_FALLBACK_SCSV}.
                int indexOfFallbackScsv = Util.indexOf(
                        CipherSuites.ORDER_BY_NAME, supportedCipherSuites, "TLS_FALLBACK_SCSV");
                if (isFallback && indexOfFallbackScsv != -1) {
                    cipherSuitesIntersection = Util.concat(
                            cipherSuitesIntersection, supportedCipherSuites[indexOfFallbackScsv]);
                }

                // The intersections pass through a new ConnectionSpec built from the original one,
                // and only its non-null lists are set on the socket.
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(tlsConfiguration);
                specBuilder.cipherSuites(cipherSuitesIntersection);
                specBuilder.tlsVersions(tlsVersionsIntersection);
                ConnectionSpec specToApply = new ConnectionSpec(specBuilder);

                if (specToApply.tlsVersions != null) {
                    sslSocket.setEnabledProtocols(specToApply.tlsVersions);
                }
                if (specToApply.cipherSuites != null) {
                    sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
                }
            }

            @Override
            public int code(Response2.Builder responseBuilder) {
                return responseBuilder.code;
            }
        };
    }
    /**
     * HTTP/2 is listed ahead of HTTP/1.1.
     */
    public static final List<Protocol> DEFAULT_PROTOCOLS = Util.immutableList(
            Protocol.HTTP_2, Protocol.HTTP_1_1);

    /**
     * By default the client has both a TLS spec and a cleartext spec.
     */
    public static final List<ConnectionSpec> DEFAULT_CONNECTION_SPECS = Util.immutableList(
            ConnectionSpec.TLS_SPEC, ConnectionSpec.CLEARTEXT_SPEC);

    public final CallDispatcher dispatcher;
    public final Proxy proxy;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final CommandSender cookieJar;
    public final InternalCache cache;
    public final DnsResolver dns;
    public final ProxySelector proxySelector;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final CertificateChainCleaner certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final ConstantsHolder proxyAuthenticator;
    public final ConstantsHolder authenticator;
    public final ConnectionPool connectionPool;
    public final EventListenerFactory eventListenerFactory;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingInterval;

    public HttpClient2() {
        this(new Builder());
    }

    public HttpClient2(Builder builder) {
        this.dispatcher = builder.dispatcher;
        this.proxy = builder.proxy;
        this.protocols = builder.protocols;
        this.connectionSpecs = builder.connectionSpecs;
        // The interceptor lists are stored through Util.immutableList, so they cannot be changed
        // through this client's fields.
        this.interceptors = Util.immutableList(builder.interceptors);
        this.networkInterceptors = Util.immutableList(builder.networkInterceptors);
        this.cookieJar = builder.cookieJar;
        this.proxySelector = builder.proxySelector;
        this.dns = builder.dns;
        this.cache = builder.cache;
        this.socketFactory = builder.socketFactory;

        boolean isTLS = false;
        // isTLS is true when at least one connection spec uses TLS; with cleartext-only specs, no
        // SSL factory needs to be built.
        for (ConnectionSpec spec : connectionSpecs) {
            isTLS = isTLS || spec.tls;
        }

        // A socket factory supplied by the caller is used together with whatever chain cleaner the
        // builder holds. When no spec uses TLS, a null factory is kept as it is.
        if (builder.sslSocketFactory != null || !isTLS) {
            this.sslSocketFactory = builder.sslSocketFactory;
            this.certificateChainCleaner = builder.certificateChainCleaner;
        } else {
            // No socket factory given: build one on the system's default trust manager.
            X509TrustManager trustManager;
            try {
                // Loads the platform's default trust manager; a null KeyStore initialises the
                // factory with the system's default trusted certificates.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509TrustManager is required; anything else is rejected, with the
                // array's contents in the message.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                trustManager = (X509TrustManager) trustManagers[0];
            } catch (GeneralSecurityException e) {
                // Security-provider failures become an AssertionError, which is unchecked, so the
                // constructor declares no checked exceptions.
                throw new AssertionError();
            }
            SSLSocketFactory defaultSslSocketFactory;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null random source select the provider's defaults; only
                // the trust manager is chosen here.
                sslContext.init(null, new TrustManager[] { trustManager }, null);
                defaultSslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new AssertionError();
            }
            this.sslSocketFactory = defaultSslSocketFactory;
            // The chain cleaner comes from the same trust manager that the default socket factory
            // uses.
            this.certificateChainCleaner = CertificateChainCleaner.get(trustManager);
        }

        this.hostnameVerifier = builder.hostnameVerifier;
        CertificatePinner pinner = builder.certificatePinner;
        // The pinner must use this client's chain cleaner. When the builder's pinner holds a
        // different cleaner, it is rebuilt with the same pins and this client's cleaner; otherwise
        // the same instance is shared.
        this.certificatePinner = !Util.equal(pinner.certificateChainCleaner, certificateChainCleaner)
                ? new CertificatePinner((LinkedHashSet) pinner.pins, certificateChainCleaner)
                : pinner;
        this.proxyAuthenticator = builder.proxyAuthenticator;
        this.authenticator = builder.authenticator;
        this.connectionPool = builder.connectionPool;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.followSslRedirects = builder.followSslRedirects;
        this.followRedirects = builder.followRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.pingInterval = builder.pingInterval;
    }

    /**
     * Most fields are final and set only by the two constructors. After construction, only the
     * proxy, protocols, cache, SSL factory, chain cleaner, hostname verifier, timeouts and the
     * contents of the interceptor lists can be changed, through direct field access.
     */
    public static final class Builder {
        public final CallDispatcher dispatcher;
        public Proxy proxy;
        public List<Protocol> protocols;
        public final List<ConnectionSpec> connectionSpecs;
        public final ArrayList<Interceptor> interceptors = new ArrayList<>();
        public final ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
        public final CommandSender cookieJar;
        public InternalCache cache;
        public final DnsResolver dns;
        public final ProxySelector proxySelector;
        public final SocketFactory socketFactory;
        public SSLSocketFactory sslSocketFactory;
        public CertificateChainCleaner certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public final CertificatePinner certificatePinner;
        public final ConstantsHolder proxyAuthenticator;
        public final ConstantsHolder authenticator;
        public final ConnectionPool connectionPool;
        public final EventListenerFactory eventListenerFactory;
        public final boolean followSslRedirects;
        public final boolean followRedirects;
        public final boolean retryOnConnectionFailure;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public final int pingInterval;

        /**
         * With these defaults, proxy stays null, dns is DnsResolver.NONE, and authenticator and
         * proxyAuthenticator share the same ConstantsHolder.EMPTY instance.
         */
        public Builder() {
            dispatcher = new CallDispatcher();
            protocols = DEFAULT_PROTOCOLS;
            connectionSpecs = DEFAULT_CONNECTION_SPECS;
            cookieJar = new CommandSender();
            proxySelector = ProxySelector.getDefault();
            dns = DnsResolver.NONE;
            socketFactory = SocketFactory.getDefault();
            hostnameVerifier = OkHostnameVerifier.INSTANCE;
            certificatePinner = CertificatePinner.DEFAULT;
            proxyAuthenticator = ConstantsHolder.EMPTY;
            authenticator = proxyAuthenticator;
            connectionPool = new ConnectionPool();
            eventListenerFactory = EventListenerFactory.DEFAULT;
            followSslRedirects = true;
            followRedirects = true;
            retryOnConnectionFailure = true;
            // Each timeout defaults to 10_000, which is what checkDuration returns for 10 seconds.
            connectTimeout = 10_000;
            readTimeout = 10_000;
            writeTimeout = 10_000;
            pingInterval = 0;
        }

        /**
         * Starts from an existing client. The dispatcher, connection pool, cookie jar and the
         * other objects are shared by reference, while the interceptor lists are copied into this
         * builder's own lists, so adding to them leaves the client unchanged.
         */
        public Builder(HttpClient2 okHttpClient) {
            this.dispatcher = okHttpClient.dispatcher;
            this.proxy = okHttpClient.proxy;
            this.protocols = okHttpClient.protocols;
            this.connectionSpecs = okHttpClient.connectionSpecs;
            this.interceptors.addAll(okHttpClient.interceptors);
            this.networkInterceptors.addAll(okHttpClient.networkInterceptors);
            this.cookieJar = okHttpClient.cookieJar;
            this.proxySelector = okHttpClient.proxySelector;
            this.dns = okHttpClient.dns;
            this.cache = okHttpClient.cache;
            this.socketFactory = okHttpClient.socketFactory;
            this.sslSocketFactory = okHttpClient.sslSocketFactory;
            this.certificateChainCleaner = okHttpClient.certificateChainCleaner;
            this.hostnameVerifier = okHttpClient.hostnameVerifier;
            this.certificatePinner = okHttpClient.certificatePinner;
            this.connectionPool = okHttpClient.connectionPool;
            this.authenticator = okHttpClient.authenticator;
            this.proxyAuthenticator = okHttpClient.proxyAuthenticator;
            this.eventListenerFactory = okHttpClient.eventListenerFactory;
            this.followSslRedirects = okHttpClient.followSslRedirects;
            this.followRedirects = okHttpClient.followRedirects;
            this.retryOnConnectionFailure = okHttpClient.retryOnConnectionFailure;
            this.connectTimeout = okHttpClient.connectTimeout;
            this.readTimeout = okHttpClient.readTimeout;
            this.writeTimeout = okHttpClient.writeTimeout;
            this.pingInterval = okHttpClient.pingInterval;
        }

        /**
         * Converts a timeout to whole milliseconds for the int timeout fields. toMillis truncates,
         * so 1500 microseconds gives 1, and 500 microseconds gives 0, which is rejected as too
         * small. A timeout of exactly 0 is allowed. 3 seconds gives 3000, and anything above
         * Integer.MAX_VALUE milliseconds is rejected.
         */
        public static int checkDuration(long timeout, TimeUnit unit) {
            if (timeout < 0) throw new IllegalArgumentException("timeout < 0");
            if (unit == null) throw new NullPointerException("unit == null");
            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("timeout too large.");
            if (millis == 0 && timeout > 0) throw new IllegalArgumentException("timeout too small.");
            return (int) millis;
        }
    }

    /** Returns a new call to {@code request}. */
    @Override
    public RealCall newCall(Request request) {
        // Ordinary calls pass false here; web socket calls are created through the hook's
        // newWebSocketCall instead.
        return new RealCall(this, request, false /* for web socket */);
    }

}
