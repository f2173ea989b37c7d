package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * A connection to a host was refused (SocketConnector.connectSocket); the message names the host
 * and the addresses tried.
 */
public class HostConnectException extends ConnectException {
    private final HttpHost host;

    public HostConnectException(final IOException cause, final HttpHost host, final InetAddress... remoteAddresses) {
        super("Connect to " + (host != null ? host.toHostString() : "remote host")
                + (remoteAddresses != null && remoteAddresses.length > 0 ? " " + Arrays.asList(remoteAddresses) : "")
                + (cause != null && cause.getMessage() != null ? " failed: " + cause.getMessage() : " refused"));
        this.host = host;
        initCause(cause);
    }

    public HttpHost getHost() {
        return host;
    }
}
