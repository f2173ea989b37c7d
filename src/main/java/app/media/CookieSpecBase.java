/*
 * Keeps attribute handlers keyed by label. It runs them to validate a cookie for an origin, to
 * test whether a cookie matches an origin, and to build cookies from parsed header elements. With
 * the no-argument constructor the map stays empty, so encode only rejects a null cookie and
 * accepts returns true.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CookieSpecBase implements ProtocolHandler {

    public final ConcurrentHashMap cookieHandlers;

    public CookieSpecBase() {
        this.cookieHandlers = new ConcurrentHashMap<>(10);
    }

    @Override
    public void encode(Cookie cookie, HostEndpoint origin)
            throws CookieValidationException {
        Args.notNull(cookie, "Cookie");
        // Every handler validates in turn; the first exception stops the loop and propagates to
        // the caller.
        for (ResultVerifier cookieHandler : (Collection<ResultVerifier>) this.cookieHandlers.values()) {
            cookieHandler.validate(cookie, origin);
        }
    }

    @Override
    public boolean accepts(Cookie cookie, HostEndpoint origin) {
        for (ResultVerifier validator : (Collection<ResultVerifier>) this.cookieHandlers.values()) {
            if (!validator.matches2(cookie, origin)) {
                return false;
            }
        }

        // Reached only when no handler refused, which includes the case of an empty map.
        return true;
    }

    public ArrayList parseCookies(HeaderElement[] elem,
            HostEndpoint origin) throws MalformedCookieException {
        ArrayList cooke = new ArrayList(elem.length);
        for (HeaderElement p : elem) {
            String name = p.getName();
            String value = p.getValue();
            // Elements without a name produce no cookie, so the returned list may be shorter than
            // the input array.
            if (name == null || name.isEmpty()) {
                continue;
            }
            BasicClientCookie cookie = new BasicClientCookie(name, value);
            // Path example: "/a/b/c" gives "/a/b", "/c" gives "/", and a path with no slash is
            // kept whole.
            String path = origin.path;

            // Default path: the origin path up to its last '/', or "/" if that is the first character
            cookie.setPath((path.lastIndexOf(47) < 0) ? path : path.substring(0,
                    (path.lastIndexOf(47) == 0) ? 1 : path.lastIndexOf(47)));
            cookie.setDomain(origin.hostname);
            NamedValue[] paramArray = p.getParameters();
            // Parameters are visited last to first, and names are lowercased with the root locale
            // so that handler lookup ignores case.
            for (int j = paramArray.length - 1; j >= 0; j--) {
                NamedValue param = paramArray[j];
                String paramName = param.getName().toLowerCase(Locale.ROOT);
                cookie.setAttribute(paramName, param.getValue());
                ResultVerifier handler = (ResultVerifier) this.cookieHandlers.get(paramName);
                if (handler != null) {
                    handler.reject(cookie, param.getValue());
                }
            }
            cooke.add(cookie);
        }

        return cooke;
    }

    /**
     * A later handler with the same label replaces an earlier one in the map.
     */
    public CookieSpecBase(Labeled2... labeled2Arr) {
        this.cookieHandlers = new ConcurrentHashMap<>(labeled2Arr.length);
        for (Labeled2 labeled2 : labeled2Arr) {
            this.cookieHandlers.put(labeled2.getLabel(), labeled2);
        }
    }
}
