package app.media;

import org.apache.http.HttpHost;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;
import java.util.Locale;

/**
 * Rewrites request URIs for the HTTP client: onto a route's target (or down to path and query),
 * dropping fragments and empty path segments, and finds the host an absolute URI names.
 */
public final class UriUtils2 {
    public enum UriFlag { DROP_FRAGMENT, NORMALIZE }

    public static final EnumSet<UriFlag> PLAIN_FLAGS = EnumSet.of(UriFlag.DROP_FRAGMENT);
    public static final EnumSet<UriFlag> NORMALIZED_FLAGS = EnumSet.of(UriFlag.DROP_FRAGMENT, UriFlag.NORMALIZE);
    public static final EnumSet<UriFlag> ALL_FLAGS = EnumSet.allOf(UriFlag.class);

    /**
     * Puts the URI on the target's scheme, host and port; a null target leaves only path, query
     * and fragment. NORMALIZE drops empty path segments ("/a//b" gives "/a/b").
     */
    public static URI resolveUri(URI uri, HttpHost target, EnumSet<UriFlag> flags) throws URISyntaxException {
        if (uri.isOpaque()) {
            return uri;
        }
        String path = uri.getRawPath();
        if (path != null && flags.contains(UriFlag.NORMALIZE)) {
            path = path.replaceAll("//+", "/");
        }
        return build(target != null ? target.getSchemeName() : null, target != null ? target.getHostName() : null,
                target != null ? target.getPort() : -1, path, uri.getRawQuery(),
                flags.contains(UriFlag.DROP_FRAGMENT) ? null : uri.getRawFragment());
    }

    /** Drops user info and fragment, lower-cases the host and gives an empty path "/". */
    public static URI stripUri(URI uri) throws URISyntaxException {
        if (uri.isOpaque()) {
            return uri;
        }
        String host = uri.getHost();
        return build(uri.getScheme(), host != null ? host.toLowerCase(Locale.ROOT) : null, uri.getPort(),
                uri.getRawPath(), uri.getRawQuery(), null);
    }

    /** The target of an absolute URI with a host name, else null. */
    public static HttpHost extractHost(URI uri) {
        if (uri == null || !uri.isAbsolute() || uri.getHost() == null || uri.getHost().trim().isEmpty()) {
            return null;
        }
        return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
    }

    private static URI build(String scheme, String host, int port, String path, String query, String fragment)
            throws URISyntaxException {
        StringBuilder sb = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme).append(':');
            }
            sb.append("//").append(host);
            if (port >= 0) {
                sb.append(':').append(port);
            }
        }
        sb.append(path == null || path.isEmpty() ? "/" : path);
        if (query != null) {
            sb.append('?').append(query);
        }
        if (fragment != null) {
            sb.append('#').append(fragment);
        }
        return new URI(sb.toString());
    }
}
