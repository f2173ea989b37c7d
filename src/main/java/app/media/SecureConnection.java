/*
 * Connection that writes and names its host, exposing the attached socket and its SSL session.
 */
package app.media;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSession;

public interface SecureConnection extends ConnectionWriter, HostEndpoint2 {
   void attachSocket(Socket socket) throws IOException;

   Socket getSocket();

   SSLSession getSslSession();
}
