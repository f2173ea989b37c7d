/*
 * Hostname verifier whose check is entirely the shared base routine, called with a true flag, and
 * whose string form is STRICT.
 */
package app.media;

import javax.net.ssl.SSLException;

@Deprecated
public final class StrictHostnameVerifier2 extends HostnameVerifierBase {
    public static final int MODE_STRICT;

    static {
        MODE_STRICT = 0;
        new StrictHostnameVerifier2();
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        HostnameVerifierBase.verifyHostname(host, cns, subjectAlts, true);
    }

    @Override
    public final String toString() {
        return "STRICT";
    }
}
