package app.media;

import java.net.URI;

/**
 * A request that names the URI it is for.
 */
public interface UriRequest extends SessionSource {

    URI getUri();

    boolean isCancelled();
}
