/*
 * Handles RFC 2109 cookies on top of CookieSpecBase. It checks cookie names before the base
 * encode, parses only Set-Cookie headers, and turns outgoing cookies into Cookie request headers.
 * Outgoing cookies are sorted with PathComparator and written by formatCookie, which uses
 * appendAttribute to emit each name=value pair.
 */
package app.media;

import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Rfc2109CookieSpec extends CookieSpecBase {
    /**
     * Selects in sanitize between one combined Cookie header and one header per cookie; the
     * constructor shown sets it to false.
     */
    public final boolean useVersionHeader;

    public Rfc2109CookieSpec(Labeled2... attribHandlers) {
        super(attribHandlers);
        this.useVersionHeader = false;
    }

    /**
     * Writes name=value and quotes the value when version is above zero; a null value leaves just
     * "name=". Example: ("$Path", "/", 1) gives $Path="/", and version 0 gives $Path=/.
     */
    public static void appendAttribute(CharArrayBuffer buffer, String name, String value, int version) {
        buffer.append(name);
        buffer.append("=");
        if (value != null) {
            if (version > 0) {
                buffer.append('\"');
                buffer.append(value);
                buffer.append('\"');
                return;
            }
            buffer.append(value);
        }
    }

    @Override
    public void encode(Cookie cookie, HostEndpoint origin) throws CookieValidationException {
        Args.notNull(cookie, "Cookie");
        String name = cookie.getName();
        // Character 32 is a space. $ is the prefix formatCookie gives to attribute names such as
        // $Path, so a cookie name may not begin with it.
        if (name.indexOf(32) != -1) {
            throw new CookieValidationException("Cookie name may not contain blanks");
        } else if (name.startsWith("$")) {
            throw new CookieValidationException("Cookie name may not start with $");
        } else {
            super.encode(cookie, origin);
        }
    }

    @Override
    public ElementsSource newSession() {
        return null;
    }

    @Override
    public List<Cookie> decode(ElementsSource header, HostEndpoint origin) throws MalformedCookieException {
        Args.notNull(header, "Header");
        // The header name is matched ignoring case. Any other header, including Set-Cookie2, fails
        // with the header text in the message.
        if (header.getName().equalsIgnoreCase("Set-Cookie")) {
            return parseCookies(header.getElements(), origin);
        }
        throw new MalformedCookieException("Unrecognized cookie header '" + header.toString() + "'");
    }

    @Override
    public final List sanitize(ArrayList cookies) {
        ArrayList sorted;
        // An empty list is rejected here. With two or more cookies a copy is sorted, so the
        // caller's list keeps its order.
        Args.notEmpty(cookies, "List of cookies");
        if (cookies.size() > 1) {
            sorted = new ArrayList(cookies);
            Collections.sort(sorted, PathComparator.INSTANCE);
        } else {
            sorted = cookies;
        }
        // Combined form: one header whose $Version is the lowest version found, with every cookie
        // formatted at that version. Example: versions 1 and 0 give "Cookie: $Version=0; a=b;
        // c=d".
        if (this.useVersionHeader) {
            int oldest = Integer.MAX_VALUE;
            Iterator it = sorted.iterator();
            while (it.hasNext()) {
                Cookie cookie = (Cookie) it.next();
                if (cookie.getVersion() < oldest) {
                    oldest = cookie.getVersion();
                }
            }
            // The 40 characters per cookie are only an initial capacity; the buffer grows as
            // needed.
            CharArrayBuffer buffer = new CharArrayBuffer(sorted.size() * 40);
            buffer.append("Cookie");
            buffer.append(": ");
            buffer.append("$Version=");
            buffer.append(Integer.toString(oldest));
            it = sorted.iterator();
            while (it.hasNext()) {
                buffer.append("; ");
                formatCookie(buffer, (Cookie) it.next(), oldest);
            }
            cookies = new ArrayList(1);
            cookies.add(new BufferedHeader(buffer));
            return cookies;
        }
        // Per-cookie form: each cookie gets its own header with its own version. For example, a
        // version-1 cookie a=b with an explicit path of / becomes Cookie: $Version=1; a="b";
        // $Path="/".
        cookies = new ArrayList(sorted.size());
        Iterator it = sorted.iterator();
        while (it.hasNext()) {
            Cookie cookie = (Cookie) it.next();
            int version = cookie.getVersion();
            CharArrayBuffer buffer = new CharArrayBuffer(40);
            buffer.append("Cookie: ");
            buffer.append("$Version=");
            buffer.append(Integer.toString(version));
            buffer.append("; ");
            formatCookie(buffer, cookie, version);
            cookies.add(new BufferedHeader(buffer));
        }
        return cookies;
    }

    public void formatCookie(CharArrayBuffer buffer, Cookie cookie, int version) {
        appendAttribute(buffer, cookie.getName(), cookie.getValue(), version);
        // Path and domain are written only for a SetCookie that reports the attribute as present.
        // A cookie of any other type never gets $Path or $Domain.
        if (cookie.getPath() != null && (cookie instanceof SetCookie) && ((SetCookie) cookie).containsAttribute("path")) {
            buffer.append("; ");
            appendAttribute(buffer, "$Path", cookie.getPath(), version);
        }
        if (cookie.getDomain() != null && (cookie instanceof SetCookie) && ((SetCookie) cookie).containsAttribute("domain")) {
            buffer.append("; ");
            appendAttribute(buffer, "$Domain", cookie.getDomain(), version);
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String toString() {
        return "rfc2109";
    }
}
