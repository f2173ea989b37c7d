/*
 * Routes each cookie operation to one of three delegate specs, choosing by cookie version and by
 * whether the cookie is a Cookie2. Versions above zero go to rfc2965Spec for Cookie2 instances and
 * to rfc2109Spec otherwise. Version zero or below goes to netscapeSpec. Parsing instead chooses
 * from the attributes found in the header. Sanitizing chooses from the lowest version in the whole
 * list.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

public final class CompositeCookieSpec implements ProtocolHandler {
    public final Rfc2965CookieSpec rfc2965Spec;
    public final Rfc2109CookieSpec rfc2109Spec;
    public final DefaultInstance netscapeSpec;

    public CompositeCookieSpec(Rfc2965CookieSpec rfc2965Spec, Rfc2109CookieSpec rfc2109Spec, DefaultInstance netscapeSpec) {
        this.rfc2965Spec = rfc2965Spec;
        this.rfc2109Spec = rfc2109Spec;
        this.netscapeSpec = netscapeSpec;
    }

    @Override
    public void encode(Cookie cookie, HostEndpoint origin) throws CookieValidationException {
        Args.notNull(cookie, "Cookie");
        // Example: a version-1 plain Cookie goes to rfc2109Spec, a version-1 Cookie2 goes to
        // rfc2965Spec, and a version-0 cookie of either type goes to netscapeSpec.
        if (cookie.getVersion() > 0) {
            if (cookie instanceof Cookie2) {
                this.rfc2965Spec.encode(cookie, origin);
            } else {
                this.rfc2109Spec.encode(cookie, origin);
            }
        } else {
            this.netscapeSpec.encode(cookie, origin);
        }
    }

    @Override
    public boolean accepts(Cookie cookie, HostEndpoint origin) {
        ProtocolHandler cookieSpec;
        // Uses the same selection as encode, so a cookie is accepted and encoded by the same spec.
        if (cookie.getVersion() > 0) {
            if (cookie instanceof Cookie2) {
                cookieSpec = this.rfc2965Spec;
            } else {
                cookieSpec = this.rfc2109Spec;
            }
        } else {
            cookieSpec = this.netscapeSpec;
        }
        return cookieSpec.accepts(cookie, origin);
    }

    @Override
    public ElementsSource newSession() {
        return null;
    }

    @Override
    public List<Cookie> decode(ElementsSource header, HostEndpoint origin) throws MalformedCookieException {
        Args.notNull(header, "Header");
        HeaderElement[] helems = header.getElements();
        // A single element carrying expires is enough to force Netscape parsing, even if other
        // elements carry version.
        boolean versioned = false;
        boolean netscape = false;
        for (HeaderElement helem : helems) {
            if (helem.getParameterByName("version") != null) {
                versioned = true;
            }
            if (helem.getParameterByName("expires") != null) {
                netscape = true;
            }
        }
        // Example: "a=b; expires=..." or a plain "a=b" takes this branch. "a=b; version=1" under a
        // Set-Cookie header goes to rfc2109Spec, and the same value under Set-Cookie2 goes to
        // rfc2965Spec.
        if (netscape || !versioned) {
            BitSet delimiters = ParameterParser.DELIMITERS;
            CharArrayBuffer buffer;
            ParserCursor cursor;
            // A FormattedHeader already holds the raw line, so parsing starts at its value
            // position in that buffer. Other headers have their value copied into a new buffer and
            // parsing starts at zero.
            if (header instanceof FormattedHeader) {
                FormattedHeader formatted = (FormattedHeader) header;
                buffer = formatted.getBuffer();
                cursor = new ParserCursor(formatted.getValuePos(), buffer.length());
            } else {
                String value = header.getValue();
                if (value == null) {
                    throw new MalformedCookieException("Header value is null");
                }
                buffer = new CharArrayBuffer(value.length());
                buffer.append(value);
                cursor = new ParserCursor(0, buffer.length());
            }
            // The value from the cursor is parsed again as one element and handed to netscapeSpec
            // as a one-item array, in place of the elements returned by getElements.
            HeaderElement[] rfs = new HeaderElement[1];
            rfs[0] = ParameterParser.parseHeaderElement(buffer, cursor);
            return this.netscapeSpec.parseCookies(rfs, origin);
        } else if ("Set-Cookie2".equals(header.getName())) {
            return this.rfc2965Spec.createCookies(helems, Rfc2965CookieSpec.appendLocalDomain(origin));
        } else {
            return this.rfc2109Spec.parseCookies(helems, origin);
        }
    }

    @Override
    public List sanitize(ArrayList cookies) {
        ProtocolHandler cookieSpec;
        // version starts at Integer.MAX_VALUE so the loop leaves the lowest version. isRFC2965
        // stays true only if every cookie is a Cookie2.
        int version = Integer.MAX_VALUE;
        boolean isRFC2965 = true;
        Iterator it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = (Cookie) it.next();
            if (!(cookie instanceof Cookie2)) {
                isRFC2965 = false;
            }
            if (cookie.getVersion() < version) {
                version = cookie.getVersion();
            }
        }
        // Example: versions 1 and 0 give 0, so netscapeSpec formats the whole list. An empty list
        // leaves MAX_VALUE and true, so it goes to rfc2965Spec.
        if (version > 0) {
            if (isRFC2965) {
                cookieSpec = this.rfc2965Spec;
            } else {
                cookieSpec = this.rfc2109Spec;
            }
        } else {
            cookieSpec = this.netscapeSpec;
        }
        return cookieSpec.sanitize(cookies);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String toString() {
        return "default";
    }
}
