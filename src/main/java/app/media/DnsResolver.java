package app.media;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Finds the address a WebSocket URI's host stands for.
 */
public interface DnsResolver {
    DnsResolver SYSTEM = uri -> InetAddress.getByName(uri.getHost());

    InetAddress resolve(URI uri) throws UnknownHostException;
}
