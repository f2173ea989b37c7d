/*
 * Handles the cookie "port" attribute. reject parses a comma-separated port list into the cookie,
 * validate throws if the request port is missing from that list, and matches2 answers the same
 * question with a boolean. Port checks apply only to SetCookie instances that carry the attribute;
 * all other cookies pass.
 */
package app.media;

import java.util.StringTokenizer;

public final class PortAttributeHandler implements Labeled2 {

    @Override
    public final void validate(final Cookie cookie, final HostEndpoint endpoint)
            throws CookieValidationException {
        Args.notNull(cookie, "Cookie");
        if (cookie instanceof SetCookie && ((SetCookie) cookie).containsAttribute(this.getLabel())) {
            final int[] ports = cookie.getPorts();
            boolean match = false;
            for (final int port : ports) {
                // The request's endpoint.port must equal one listed port. For example, the list
                // {80, 8080} with a request on 8080 passes.
                if (endpoint.port == port) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                throw new CookieValidationException("Port attribute violates RFC 2965: "
                        + "Request port not found in cookie's port list.");
            }
        }
    }

    @Override
    public final boolean matches2(final Cookie cookie, final HostEndpoint endpoint) {
        if (cookie instanceof SetCookie && ((SetCookie) cookie).containsAttribute(this.getLabel())) {
            final int[] ports = cookie.getPorts();
            // A declared attribute whose port list is null never matches.
            if (ports == null) {
                return false;
            }
            boolean match = false;
            for (final int port : ports) {
                if (endpoint.port == port) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void reject(BasicClientCookie cookie, String value) throws MalformedCookieException {
        if (cookie instanceof CookieAttributes) {
            final CookieAttributes portedCookie = (CookieAttributes) cookie;
            // A null or blank value leaves the cookie's ports unchanged, and cookies that are not
            // CookieAttributes are ignored.
            if (value != null && !value.trim().isEmpty()) {
                final StringTokenizer st = new StringTokenizer(value, ",");
                // The array is sized from the token count before parsing. For example, "80, 8080"
                // gives two tokens, which are trimmed to 80 and 8080.
                final int[] ports = new int[st.countTokens()];
                try {
                    int i = 0;
                    while (st.hasMoreTokens()) {
                        ports[i] = Integer.parseInt(st.nextToken().trim());
                        // Negative ports are rejected. A non-numeric token is turned into a
                        // MalformedCookieException that carries the parse error message.
                        if (ports[i] < 0) {
                            throw new MalformedCookieException("Invalid Port attribute.");
                        }
                        ++i;
                    }
                } catch (final NumberFormatException e) {
                    throw new MalformedCookieException("Invalid Port attribute: " + e.getMessage());
                }
                portedCookie.setPorts(ports);
            }
        }
    }

    @Override
    public final String getLabel() {
        return "port";
    }
}
