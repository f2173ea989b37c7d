/*
 * Opens and upgrades HTTP client sockets. connectSocket picks a socket factory by the host's
 * scheme, using the registry in the context or else the one held here, and resolves the host's
 * addresses. It tries each address in turn with a freshly configured socket, returns on the first
 * success and turns a failure on the last address into a host-specific exception.
 * upgradeConnection layers a new socket over the connection's current one when the factory
 * supports layering. logEntries is a separate static helper that reports audio filter class names.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

public final class SocketConnector {

    public final Object log;
    public final Object socketFactoryRegistry;
    public final Object portResolver;
    public final Object dnsResolver;

    /**
     * Registers the second BrokerFactory's callback as a listener on the first one's queue,
     * reading both through QueueHost, and uses an empty LinkedList as portResolver.
     */
    public SocketConnector() {
        this.log = new BrokerFactory();
        this.socketFactoryRegistry = new BrokerFactory();
        this.dnsResolver = new Object();
        ((QueueHost) this.log).queue.addListener(((QueueHost) this.socketFactoryRegistry).callback);
        this.portResolver = new LinkedList();
    }

    /**
     * Stores the given registry as the fallback factory registry, the shared port and DNS
     * resolvers, and a Preconditions built for this class as log.
     */
    public SocketConnector(StringConverter registry) {
        this.log = new Preconditions(SocketConnector.class);
        this.socketFactoryRegistry = registry;
        this.portResolver = ByteStringUtils.PORT_RESOLVER;
        this.dnsResolver = HexUtil.DNS_RESOLVER;
    }

    /**
     * Reports the simple class name of each non-null entry; the reverb AudioFilter also reports its
     * mode. Every other entry must be a BaseAudioFilter or the cast throws.
     */
    public static void logEntries(LinkedList linkedList) {
        if (linkedList.size() > 0) {
            for (int i = 0; i < linkedList.size(); i++) {
                if (linkedList.get(i) != null) {
                    if (linkedList.get(i) instanceof AudioFilter) {
                        AudioFilter reverbFilter = (AudioFilter) linkedList.get(i);
                        StreamStatsReporter.getInstance().reportAudioFilter(
                                AudioFilter.class.getSimpleName(),
                                String.valueOf(reverbFilter.reverbMode)
                        );
                    } else {
                        StreamStatsReporter.getInstance().reportAudioFilter(((BaseAudioFilter) linkedList.get(i)).getClass().getSimpleName());
                    }
                }
            }
        }
    }

    public void connectSocket(
            final SecureConnection connection,
            final HttpHost httpHost,
            final InetSocketAddress localAddress,
            final int connectTimeout,
            final SocketOptions socketOptions,
            final AttributeHolder httpContext) {
        try {
            // A registry set on the context under this attribute name overrides the stored one for
            // this call only.
            StringConverter registry = (StringConverter) httpContext.getAttribute("http.socket-factory-registry");
            if (registry == null) {
                registry = (StringConverter) this.socketFactoryRegistry;
            }
            // An unknown scheme throws DeviceException before any address lookup or socket
            // creation.
            SocketFactory2 socketFactory = (SocketFactory2) registry.convert(httpHost.getSchemeName());
            if (socketFactory == null) {
                throw new DeviceException(httpHost.getSchemeName() + " protocol is not supported");
            }
            InetAddress[] addresses;
            // A host with a fixed InetAddress skips name lookup. Otherwise every address for the
            // name is tried, so a name that resolves to two addresses gives two attempts.
            if (httpHost.getAddress() != null) {
                addresses = new InetAddress[]{httpHost.getAddress()};
            } else {
                String hostName = httpHost.getHostName();
                // fails when no resolver is configured
                ((HexUtil) this.dnsResolver).getClass();
                addresses = InetAddress.getAllByName(hostName);
            }
            // The port is resolved once and shared by every address attempt.
            int port = ((ByteStringUtils) this.portResolver).resolvePort(httpHost);
            for (int i = 0; i < addresses.length; i++) {
                InetAddress address = addresses[i];
                // Only on the final address are connect failures rethrown, and earlier ones fall
                // through to the next address.
                boolean last = i == addresses.length - 1;
                // Each attempt gets a new socket, so nothing from a failed attempt carries over.
                Socket socket = socketFactory.createSocket();
                socket.setSoTimeout(socketOptions.soTimeout);
                socket.setReuseAddress(socketOptions.soReuseAddress);
                socket.setTcpNoDelay(socketOptions.tcpNoDelay);
                socket.setKeepAlive(socketOptions.soKeepAlive);
                // A buffer size of zero or less leaves the platform default, and a linger value
                // below zero leaves linger unchanged.
                int receiveBufferSize = socketOptions.rcvBufSize;
                if (receiveBufferSize > 0) {
                    socket.setReceiveBufferSize(receiveBufferSize);
                }
                int sendBufferSize = socketOptions.sndBufSize;
                if (sendBufferSize > 0) {
                    socket.setSendBufferSize(sendBufferSize);
                }
                int soLinger = socketOptions.soLinger;
                if (soLinger >= 0) {
                    socket.setSoLinger(true, soLinger);
                }
                // The unconnected socket is attached first, so the connection holds it while
                // connecting. On success it is replaced by the socket the factory returns, which
                // may be a different, wrapped socket.
                connection.attachSocket(socket);
                InetSocketAddress remoteAddress = new InetSocketAddress(address, port);
                ((Preconditions) this.log).getClass();
                // Only the three caught exception types move on to the next address. Any other
                // IOException from the factory escapes on the first address it hits.
                try {
                    connection.attachSocket(socketFactory.connectSocket(connectTimeout, socket, httpHost, remoteAddress, localAddress, httpContext));
                    return;
                } catch (SocketTimeoutException e) {
                    if (last) {
                        throw new HostTimeoutException(e, httpHost, addresses);
                    }
                } catch (ConnectException e) {
                    // A ConnectException whose message is exactly "Connection timed out" is
                    // reported as a timeout. For example, with two addresses where the first times
                    // out and the second refuses, the result is HostConnectException carrying both
                    // addresses.
                    if (last) {
                        throw "Connection timed out".equals(e.getMessage()) ? new HostTimeoutException(e, httpHost, addresses)
                                : new HostConnectException(e, httpHost, addresses);
                    }
                } catch (NoRouteToHostException e) {
                    if (last) {
                        throw e;
                    }
                }
            }
        } catch (Throwable e) {
            // Checked exceptions, including those from socket setup, leave unwrapped through
            // sneakyThrow even though the method declares none.
            throw sneakyThrow(e);
        }
    }

    public void upgradeConnection(SecureConnection connection, HttpHost httpHost, AttributeHolder httpContext) throws IOException {
        // Unlike connectSocket, this passes the context through ChainUtils.adapt before reading
        // the registry attribute.
        StringConverter registry = (StringConverter) ChainUtils.adapt(httpContext).getAttribute("http.socket-factory-registry");
        if (registry == null) {
            registry = (StringConverter) this.socketFactoryRegistry;
        }
        SocketFactory2 socketFactory = (SocketFactory2) registry.convert(httpHost.getSchemeName());
        if (socketFactory != null) {
            // A known scheme whose factory cannot layer throws a different message from the
            // unknown-scheme case below.
            if (socketFactory instanceof UpgradableSocketFactory) {
                UpgradableSocketFactory upgradableFactory = (UpgradableSocketFactory) socketFactory;
                Socket socket = connection.getSocket();
                int port = ((ByteStringUtils) this.portResolver).resolvePort(httpHost);
                // Wraps the connection's current socket with the host name and the resolved port,
                // then replaces the socket on the connection.
                connection.attachSocket(upgradableFactory.createLayeredSocket(socket, httpHost.getHostName(), port));
                return;
            }
            throw new DeviceException(httpHost.getSchemeName() + " protocol does not support connection upgrade");
        }
        throw new DeviceException(httpHost.getSchemeName() + " protocol is not supported");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
