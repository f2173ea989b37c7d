/*
 * Caches auth schemes per host as Java-serialized byte arrays in a concurrent map, so each get
 * returns a freshly deserialized copy rather than the stored instance. Keys pass through
 * resolveDefaultPort, so a host without a port and the same host with its scheme's default port
 * share one entry. Failures while writing or reading an entry never throw to the caller: put
 * stores nothing and get reports a miss.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link ValueStore} implementation that caches serialized authentication
 * schemes on a per host basis.
 */
public final class HostCache implements ValueStore {

    public final Preconditions log = new Preconditions(HostCache.class);

    public final ConcurrentHashMap entries = new ConcurrentHashMap();

    public final ByteStringUtils schemeRegistry = ByteStringUtils.PORT_RESOLVER;

    @Override
    public final AuthScheme get(final HttpHost host) {

        // Each hit deserializes a new AuthScheme, so callers never share the stored object; an
        // entry that fails to deserialize returns null, the same as a miss.
        byte[] bytes = (byte[]) this.entries.get(resolveDefaultPort(host));
        if(bytes != null) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bis);
                AuthScheme as = (AuthScheme) ois.readObject();
                ois.close();
                return as;
            }catch(IOException ex) {
                // an unreadable entry is treated as missing
            }catch(ClassNotFoundException ex) {
                // an unreadable entry is treated as missing
            }
        }
        return null;
    }

    @Override
    public final void remove(final HttpHost host) {
        Args.notNull(host, "HTTP host");

        this.entries.remove(
                resolveDefaultPort(host));
    }

    @Override
    public final void put(final HttpHost host, final AuthScheme authScheme) {
        Args.notNull(host, "HTTP host");
        // Null or non-Serializable schemes are ignored without error, and any entry already stored
        // for the host stays in place.
        if(authScheme == null ? true : authScheme instanceof Serializable == false) {
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(authScheme);
            oos.close();
            this.entries.put(resolveDefaultPort(host),
                    bos.toByteArray());
        }catch(IOException ex) {
            // entries that cannot be serialized are not cached
        }
    }

    public final HttpHost resolveDefaultPort(HttpHost host) {
        // A port of 0 or below is replaced by the scheme default from schemeRegistry so the key
        // matches the same host with an explicit default port; if that lookup throws
        // DeviceException the host is used unchanged.
        if(host.getPort() <= 0) {
            int defaultPort;
            try {
                defaultPort = schemeRegistry.getDefaultPort(host);
            }catch(DeviceException ex) {
                return host;
            }
            return new HttpHost(host.getHostName(), defaultPort, host.getSchemeName());
        }

        return host;
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }
}
