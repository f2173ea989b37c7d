/*
 * Adds a hostname check against two string arrays, which may throw SSLException.
 */
package app.media;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

@Deprecated
public interface LegacyHostnameVerifier extends HostnameVerifier {

    void verifyCertificate(String hostname, String[] keySHA, String[] certificates) throws SSLException;
}
