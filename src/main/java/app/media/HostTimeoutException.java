package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.Arrays;

public class HostTimeoutException extends InterruptedIOException {
    private static final long serialVersionUID = -4816682903149535989L;
    private final HttpHost host;

    /**
     * Returns null for exceptions made by the first two constructors.
     */
    public HttpHost getHost() {
        return host;
    }

    /**
     * Creates a HostTimeoutException with the given message.
     */
    public HostTimeoutException(String message) {
        super(message);
        this.host = null;
    }

    /**
     * Creates a HostTimeoutException with no detailed message.
     */
    public HostTimeoutException() {
        this.host = null;
    }

    /**
     * Creates a HostTimeoutException for a failed connection attempt,
     * chaining the original exception.
     *
     * @param thrown the exception from the connection attempt, may be {@code null}
     * @param host the remote host, may be {@code null}
     * @param remoteAddress the address(es) to which a connection was attempted,
     *        may be {@code null} or empty
     */
    public HostTimeoutException(final IOException thrown, final HttpHost host,
            final InetAddress... remoteAddress) {
        // With no host, no addresses and no exception, the message is "Connect to remote host
        // timed out". If the exception's message is "refused", the message ends in " failed:
        // refused".
        super("Connect to "
              + (host != null ? host.toHostString() : "remote host")
              + (remoteAddress != null && remoteAddress.length > 0
                     ? " " + Arrays.asList(remoteAddress) : "")
              + (thrown == null || thrown.getMessage() == null ? " timed out"
                     : " failed: " + thrown.getMessage()));
        this.host = host;
        // The string constructor sets no cause, so this single initCause call is allowed, even
        // with null.
        initCause(thrown);
    }

}
