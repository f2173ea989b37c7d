package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cookie rules that accept nothing: no cookie matches, parsing and formatting yield empty lists,
 * version 0 and a null version header.
 */
public final class NullProvider extends CookieRules {
    @Override
    public final boolean matches(CookieEntry cookie, HostEndpoint cookieOrigin) {
        return false;
    }

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final ElementsSource getVersionHeader() {
        return null;
    }

    @Override
    public final List<CookieEntry> parse(ElementsSource buffer, HostEndpoint cookieOrigin) {
        return Collections.emptyList();
    }

    @Override
    public final List formatCookies(ArrayList list) {
        return Collections.emptyList();
    }
}
