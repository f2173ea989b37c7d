package app.media;

import java.io.IOException;
import java.net.Socket;

/**
 * A socket factory that can lay a new socket (TLS) over a connected one.
 */
public interface UpgradableSocketFactory extends SocketFactory2 {
    Socket createLayeredSocket(Socket socket, String target, int port) throws IOException;
}
