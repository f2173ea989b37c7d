/*
 * Creates plain sockets and connects a given socket to a remote address, first binding it to a
 * local address when one is supplied.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Default factory for creating sockets. By default,
 * the socket is created using {@link Socket#Socket()}.
 *
 */
public final class DefaultSocketFactory implements SocketFactory2 {
    /**
     * Shared instance; the factory holds no state.
     */
    public final static DefaultSocketFactory INSTANCE = new DefaultSocketFactory();

    @Override
    public final Socket createSocket() {
        return new Socket();
    }

    @Override
    public final Socket connectSocket(
            final int connectTimeout,
            final Socket socket,
            final HttpHost host,
            final InetSocketAddress remoteAddress,
            final InetSocketAddress localAddress,
            final AttributeHolder context) throws IOException {
        if (localAddress != null) {
            socket.bind(localAddress);
        }
        try {
            // A timeout of 0 means an unbounded wait in Socket.connect. On failure the socket is
            // closed, any error from that close is dropped, and the original IOException is
            // rethrown.
            socket.connect(remoteAddress, connectTimeout);
        } catch (final IOException iox) {
            try {
                socket.close();
            } catch (final IOException ignore) {
            }
            throw iox;
        }
        return socket;
    }
}
