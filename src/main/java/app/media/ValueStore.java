package app.media;

import org.apache.http.HttpHost;

/**
 * Associates an AuthScheme with each HttpHost; storage is up to implementations.
 */
public interface ValueStore {
    AuthScheme get(HttpHost host);

    void put(HttpHost host, AuthScheme authScheme);

    void remove(HttpHost host);
}
