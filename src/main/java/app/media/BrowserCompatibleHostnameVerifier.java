/*
 * Hostname verifier that passes every check to the shared HostnameVerifierBase.verifyHostname with
 * false as the last argument, and whose toString returns BROWSER_COMPATIBLE.
 */
package app.media;

import javax.net.ssl.SSLException;

@Deprecated
public final class BrowserCompatibleHostnameVerifier extends HostnameVerifierBase {
    public static final int BROWSER_FLAG;

    @Override // app.media.HostnameVerifierBase
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        HostnameVerifierBase.verifyHostname(host, cns, subjectAlts, false);
    }

    static {
        BROWSER_FLAG = 0;
        new BrowserCompatibleHostnameVerifier();
    }

    @Override
    public final String toString() {
        return "BROWSER_COMPATIBLE";
    }
}
