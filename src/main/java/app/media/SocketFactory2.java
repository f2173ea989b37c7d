package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Makes and connects the sockets of one scheme's connections.
 */
public interface SocketFactory2 {

    Socket createSocket() throws IOException;

    Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
            InetSocketAddress localAddress, AttributeHolder context) throws IOException;
}
