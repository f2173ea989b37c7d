/*
 * Cookie spec that takes in nothing: it rejects every cookie, reports version 0 and returns a null
 * session.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NullProvider extends CookieSpecBase {
    @Override
    public final boolean accepts(Cookie cookie, HostEndpoint cookieOrigin) {
        return false;
    }

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final ElementsSource newSession() {
        return null;
    }

    /**
     * Collections.emptyList returns an immutable list, so callers must not add to the results of
     * decode or sanitize.
     */
    @Override
    public final List<Cookie> decode(ElementsSource buffer, HostEndpoint cookieOrigin) {
        return Collections.emptyList();
    }

    @Override
    public final List sanitize(ArrayList list) {
        return Collections.emptyList();
    }
}
