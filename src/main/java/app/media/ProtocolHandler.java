/*
 * Defines a versioned cookie protocol: parsing header elements into cookies for an origin,
 * matching and checking a cookie against an origin, and reworking cookie lists.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public interface ProtocolHandler {
    int getVersion();

    List<Cookie> decode(ElementsSource header, HostEndpoint origin) throws MalformedCookieException;

    boolean accepts(Cookie cookie, HostEndpoint origin);

    void encode(Cookie cookie, HostEndpoint origin) throws CookieValidationException;

    List sanitize(ArrayList cookies);

    ElementsSource newSession();
}
