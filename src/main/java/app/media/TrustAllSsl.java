/*
 * Builds a TLS socket factory that uses the platform's default key and trust handling. Also
 * supplies a hostname verifier that passes every check to the default HttpsURLConnection verifier.
 */
package app.media;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class TrustAllSsl {


    public static final class AcceptAllHostnameVerifier implements HostnameVerifier {


        @Override
        public final boolean verify(String name, SSLSession paramSSLSession) {
            // The result is whatever the process-wide default verifier decides for this name and
            // session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(name, paramSSLSession);
        }
    }

    public static SSLSocketFactory createSocketFactory() {
        javax.net.ssl.SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            sc.init(null, null, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();

        } catch (Exception e) {
        }
        // Returns null if the TLS context cannot be created or initialized, because the exception
        // is caught and ignored, so callers must handle null.
        return sSLSocketFactory;
    }


}
