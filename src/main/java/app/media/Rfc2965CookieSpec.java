/*
 * Parses Set-Cookie2 headers into cookies and formats both cookies and the Cookie2 version header,
 * building on Rfc2109CookieSpec. Before encoding, acceptance checks or parsing, any origin host
 * name that contains neither a dot nor a colon is given a ".local" suffix by appendLocalDomain.
 * Each parsed cookie starts with a path, domain and port taken from that origin. Each header
 * attribute is then stored on the cookie and passed to the reject method of the handler registered
 * under its lower-cased name.
 */
package app.media;

import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cookie specification following RFC 2965.
 */
public final class Rfc2965CookieSpec extends Rfc2109CookieSpec {

    /**
     * The handler array is passed unchanged to the Rfc2109CookieSpec constructor.
     */
    public Rfc2965CookieSpec(final Labeled2[] privateValidHandlers) {
        super(privateValidHandlers);
    }

    /**
     * Scans the host name for a dot or a colon. If either is found, the same endpoint is returned;
     * otherwise a new HostEndpoint is built with ".local" appended and the same port, path and
     * secure flag. For example, "myhost" becomes "myhost.local", while "example.com" and "::1" are
     * returned unchanged. An empty host name has no dot, so it becomes ".local".
     */
    public static HostEndpoint appendLocalDomain(final HostEndpoint hostEndpoint) {
        // Host names without a dot or colon get the ".local" suffix
        boolean needAppend = true;
        for (int i = 0; i < hostEndpoint.hostname.length(); i++) {
            final char ch = hostEndpoint.hostname.charAt(i);
            if (ch == '.' || ch == ':') {
                needAppend = false;
                break;
            }
        }
        if (needAppend) {
            String hostname = hostEndpoint.hostname + ".local";
            return new HostEndpoint(hostname, hostEndpoint.port, hostEndpoint.path, hostEndpoint.secure);
        } else {
            return hostEndpoint;
        }
    }

    @Override
    public void encode(final Cookie cookie, final HostEndpoint origin) throws CookieValidationException {
        Args.notNull(cookie, "Cookie");
        // The parent encodes against the widened origin, so a dotless host is compared as
        // "host.local".
        super.encode(cookie, appendLocalDomain(origin));
    }

    @Override
    public boolean accepts(final Cookie cookie, final HostEndpoint origin) {
        return super.accepts(cookie, appendLocalDomain(origin));
    }


    /**
     * Creates the Cookie2 version header.
     */
    @Override
    public ElementsSource newSession() {
        // Produces "Cookie2: $Version=1", since getVersion is fixed at 1. The value 40 is only the
        // buffer's starting capacity.
        final CharArrayBuffer buffer = new CharArrayBuffer(40);
        buffer.append("Cookie2");
        buffer.append(": ");
        buffer.append("$Version=");
        buffer.append(Integer.toString(getVersion()));
        return new BufferedHeader(buffer);
    }

    @Override
    public final List<Cookie> decode(final ElementsSource header, final HostEndpoint origin) throws MalformedCookieException {
        Args.notNull(header, "Header");
        // Only a header named Set-Cookie2, in any letter case, is accepted. A plain Set-Cookie
        // header raises MalformedCookieException.
        if (!header.getName().equalsIgnoreCase("Set-Cookie2")) {
            throw new MalformedCookieException("Unrecognized cookie header '" + header.toString() + "'");
        }
        final HeaderElement[] elems = header.getElements();
        return createCookies(elems, appendLocalDomain(origin));
    }

    @Override
    public final ArrayList parseCookies(final HeaderElement[] elems, final HostEndpoint origin)
            throws MalformedCookieException {
        // Follows the same route as decode but skips the header name check.
        return createCookies(elems, appendLocalDomain(origin));
    }

    @Override
    public final void formatCookie(final CharArrayBuffer buffer, final Cookie cookie, final int version) {
        // After the parent's output, a SetCookie with a port attribute gets "; $Port=" followed by
        // a quoted value. A blank attribute, or a cookie with null ports, gives $Port="".
        // Otherwise the cookie's ports are joined with commas, so ports 80 and 8080 give
        // $Port="80,8080".
        super.formatCookie(buffer, cookie, version);
        if (cookie instanceof SetCookie) {
            final SetCookie setCookie = (SetCookie) cookie;
            final String s = setCookie.getAttribute("port");
            if (s != null) {
                buffer.append("; $Port");
                buffer.append("=\"");
                if (!s.trim().isEmpty()) {
                    final int[] ports = cookie.getPorts();
                    if (ports != null) {
                        for (int i = 0, len = ports.length; i < len; i++) {
                            if (i > 0) {
                                buffer.append(",");
                            }
                            buffer.append(Integer.toString(ports[i]));
                        }
                    }
                }
                buffer.append("\"");
            }
        }
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final String toString() {
        return "rfc2965";
    }

    public final ArrayList createCookies(final HeaderElement[] headerElements, final HostEndpoint hostEndpoint) throws MalformedCookieException {
        // An element with no name aborts the whole batch with MalformedCookieException, so a
        // partial list is never returned.
        final ArrayList cookies = new ArrayList(headerElements.length);
        for (final HeaderElement headerelement : headerElements) {
            final String name = headerelement.getName();
            final String value = headerelement.getValue();
            if (name == null || name.isEmpty()) {
                throw new MalformedCookieException("Cookie name may not be empty");
            }
            final CookieWithPorts cookie = new CookieWithPorts(name, value);
            // The default path is the origin path up to its last slash. "/a/b/c" gives "/a/b", and
            // "/a" gives "/" because a slash at index 0 is kept. A path with no slash stays whole.
            String defaultPath = hostEndpoint.path;
            int lastSlashIndex = defaultPath.lastIndexOf('/');
            if (lastSlashIndex >= 0) {
                if (lastSlashIndex == 0) {
                    //Do not remove the very first slash
                    lastSlashIndex = 1;
                }
                defaultPath = defaultPath.substring(0, lastSlashIndex);
            }
            cookie.setPath(defaultPath);
            cookie.setDomain(hostEndpoint.hostname);
            // The port list starts with only the origin port, and the domain starts as the origin
            // host name after the .local widening.
            cookie.setPorts(new int[]{hostEndpoint.port});
            final NamedValue[] attribs = headerelement.getParameters();
            final Map<String, NamedValue> attribMap = new HashMap<String, NamedValue>(attribs.length);
            // Attributes are walked from last to first, so when names repeat (ignoring case) the
            // earliest one overwrites the later ones and wins. For example, "Path=/a; path=/b"
            // keeps Path=/a.
            for (int j = attribs.length - 1; j >= 0; j--) {
                final NamedValue attrib = attribs[j];
                attribMap.put(attrib.getName().toLowerCase(Locale.ROOT), attrib);
            }
            // HashMap iteration order is unspecified, so handlers run in no fixed order. Each
            // attribute is stored on the cookie before its handler sees it, and an attribute with
            // no registered handler is only stored.
            for (final Map.Entry<String, NamedValue> entry : attribMap.entrySet()) {
                final NamedValue attrib = entry.getValue();
                final String s = attrib.getName().toLowerCase(Locale.ROOT);

                cookie.setAttribute(s, attrib.getValue());

                final ResultVerifier handler = (ResultVerifier) cookieHandlers.get(s);
                if (handler != null) {
                    handler.reject(cookie, attrib.getValue());
                }
            }
            cookies.add(cookie);
        }
        return cookies;
    }

}
