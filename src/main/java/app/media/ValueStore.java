package app.media;

import org.apache.http.HttpHost;

/**
 * Associates an AuthBase with each HttpHost; storage is up to implementations.
 */
public interface ValueStore {
    AuthBase get(HttpHost host);

    void put(HttpHost host, AuthBase authScheme);

    void remove(HttpHost host);
}
