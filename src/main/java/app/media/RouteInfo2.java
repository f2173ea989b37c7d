package app.media;

import org.apache.http.HttpHost;

/**
 * A route to a target host, maybe through proxies; tunnelling and layering are told by the types.
 */
public interface RouteInfo2 {

    enum TunnelType { PLAIN, TUNNELLED }

    enum LayerType { PLAIN, LAYERED }

    int getHopCount();

    boolean isTunnelled();

    HttpHost getProxyHost();

    HttpHost getTargetHost();

    boolean isSecure();
}
