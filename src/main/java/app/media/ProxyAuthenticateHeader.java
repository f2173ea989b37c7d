/*
 * Challenge handler for proxy authentication, tied to status 407 and the Proxy-Authenticate
 * header, that takes its preferred schemes from the options' proxy list.
 */
package app.media;

import java.util.Collection;

public final class ProxyAuthenticateHeader extends ChallengeHandler {

    public static final ProxyAuthenticateHeader PROXY_AUTHENTICATE = new ProxyAuthenticateHeader(
            407, "Proxy-Authenticate"
    );


    @Override
    public final Collection<String> headerValues(RequestOptions2 options) {
        return options.proxyPreferredAuthSchemes;
    }

    public ProxyAuthenticateHeader(int statusCode, String headerName) {
        super(statusCode, headerName);
    }
}
