/*
 * Extends StreamChannel with accessors for an InetAddress and a port number.
 */
package app.media;

import java.net.InetAddress;

public interface HostEndpoint2 extends StreamChannel {

   InetAddress getAddress();

   int getPort();

}
