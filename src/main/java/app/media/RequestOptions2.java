package app.media;

import org.apache.http.HttpHost;

import java.net.InetAddress;
import java.util.Collection;

/**
 * How a request is carried out: redirects, compression, proxy and local address, timeouts. DEFAULT
 * follows up to 50 redirects, asks for compressed content and sets no proxy or timeout.
 */
public final class RequestOptions2 implements Cloneable {
    public static final RequestOptions2 DEFAULT = new RequestOptions2();

    public boolean redirectsEnabled = true;
    public int maxRedirects = 50;
    public boolean normalizeUri = true;
    public boolean contentCompressionEnabled = true;
    public Collection<String> challenges;
    public Collection<String> proxyPreferredAuthSchemes;
    public HttpHost proxy;
    public InetAddress localAddress;
    public int soTimeout = -1;
}
