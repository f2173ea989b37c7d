/*
 * Immutable description of a connection route: a target host, an optional local address, a proxy
 * chain, and secure, tunnel and layer flags. The constructor fills in a missing target port from
 * the scheme. It copies a non-empty proxy chain and stores null for an empty one, and it defaults
 * null tunnel and layer types to PLAIN. The hop methods treat the route as its proxies followed by
 * the target, while equals, hashCode and toString cover every field.
 */
package app.media;

import org.apache.http.HttpHost;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RouteInfo implements RouteInfo2, Cloneable {
    public final RouteInfo2.LayerType layeredType;
    public final InetAddress localAddress;
    public final boolean secure;
    public final ArrayList proxyChain;
    public final HttpHost targetHost;
    public final RouteInfo2.TunnelType tunnelType;

    public RouteInfo(HttpHost targetHost, InetAddress localAddress, List<HttpHost> proxyChain, boolean secure, RouteInfo2.TunnelType tunnelType, RouteInfo2.LayerType layerType) {
        Args.notNull(targetHost, "Target host");
        // Only a negative port triggers the rebuild, and the new host keeps the original address
        // or host name and scheme.
        if (targetHost.getPort() < 0) {
            InetAddress address = targetHost.getAddress();
            String schemeName = targetHost.getSchemeName();
            // default port of the scheme, -1 when the scheme is not known
            int port = -1;
            if (address != null) {
                if ("http".equalsIgnoreCase(schemeName)) {
                    port = 80;
                } else if ("https".equalsIgnoreCase(schemeName)) {
                    port = 443;
                }
                targetHost = new HttpHost(address, port, schemeName);
            } else {
                String hostName = targetHost.getHostName();
                if ("http".equalsIgnoreCase(schemeName)) {
                    port = 80;
                } else if ("https".equalsIgnoreCase(schemeName)) {
                    port = 443;
                }
                targetHost = new HttpHost(hostName, port, schemeName);
            }
        }
        this.targetHost = targetHost;
        this.localAddress = localAddress;
        // Copying keeps later changes to the caller's list out of this route, and null stands for
        // no proxies.
        this.proxyChain = (proxyChain == null || proxyChain.isEmpty()) ? null : new ArrayList(proxyChain);
        // The tunnel check runs on the raw argument, before a null argument is turned into PLAIN.
        if (tunnelType == RouteInfo2.TunnelType.TUNNELLED) {
            Args.check("Proxy required if tunnelled", this.proxyChain != null);
        }
        this.secure = secure;
        this.tunnelType = tunnelType == null ? RouteInfo2.TunnelType.PLAIN : tunnelType;
        this.layeredType = layerType == null ? RouteInfo2.LayerType.PLAIN : layerType;
    }

    @Override
    public final int getHopCount() {
        ArrayList list = this.proxyChain;
        // One hop per proxy plus the final hop to the target, so two proxies give 3.
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public final boolean isTunnelled() {
        return this.tunnelType == RouteInfo2.TunnelType.TUNNELLED;
    }

    @Override
    public final HttpHost getProxyHost() {
        ArrayList list = this.proxyChain;
        // Returns the first hop's proxy, or null when the route is direct.
        return (list != null && !list.isEmpty()) ? (HttpHost) list.get(0) : null;
    }

    @Override
    public final HttpHost getTargetHost() {
        return this.targetHost;
    }

    public final HttpHost getHopTarget(int i) {
        Args.notNegative(i, "Hop index");
        int hopCount = getHopCount();
        Args.check("Hop index exceeds tracked route length", i < hopCount);
        // With two proxies, indexes 0 and 1 return proxies and index 2 returns the target; index 3
        // or higher fails the check above.
        return i < hopCount - 1 ? (HttpHost) this.proxyChain.get(i) : this.targetHost;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares this route's proxy list.
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteInfo)) {
            return false;
        }
        RouteInfo routeInfo = (RouteInfo) obj;
        return this.secure == routeInfo.secure && this.tunnelType == routeInfo.tunnelType && this.layeredType == routeInfo.layeredType && Preconditions.equals(this.targetHost, routeInfo.targetHost) && Preconditions.equals(this.localAddress, routeInfo.localAddress) && Preconditions.equals(this.proxyChain, routeInfo.proxyChain);
    }

    @Override
    public final int hashCode() {
        // Starts from 17 and folds in the fields in a fixed order, with the proxies added one by
        // one.
        int hash = 17;
        hash = Preconditions.hashCode(hash, this.targetHost);
        hash = Preconditions.hashCode(hash, this.localAddress);
        ArrayList list = this.proxyChain;
        if (list != null) {
            for (HttpHost e : (ArrayList<HttpHost>) list) {
                hash = Preconditions.hashCode(hash, e);
            }
        }
        hash = Preconditions.hashCode(hash, this.secure ? 1 : 0);
        hash = Preconditions.hashCode(hash, this.tunnelType);
        return Preconditions.hashCode(hash, this.layeredType);
    }

    @Override
    public final boolean isSecure() {
        return this.secure;
    }

    @Override
    public final String toString() {
        // The capacity is a size guess of 30 characters per hop plus 50; the builder grows as
        // needed.
        StringBuilder stringBuilder = new StringBuilder(getHopCount() * 30 + 50);
        InetAddress address = this.localAddress;
        if (address != null) {
            stringBuilder.append(address);
            stringBuilder.append("->");
        }
        stringBuilder.append('{');
        // Flags print in the order t for tunnelled, l for layered, s for secure. A secure tunnel
        // through one proxy therefore reads like {ts}->proxy->target, prefixed with localAddress->
        // when an address is set.
        if (this.tunnelType == RouteInfo2.TunnelType.TUNNELLED) {
            stringBuilder.append('t');
        }
        if (this.layeredType == RouteInfo2.LayerType.LAYERED) {
            stringBuilder.append('l');
        }
        if (this.secure) {
            stringBuilder.append('s');
        }
        stringBuilder.append("}->");
        ArrayList list = this.proxyChain;
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                stringBuilder.append((HttpHost) it.next());
                stringBuilder.append("->");
            }
        }
        stringBuilder.append(this.targetHost);
        return stringBuilder.toString();
    }
}
