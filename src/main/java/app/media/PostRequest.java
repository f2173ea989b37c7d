/*
 * Request for the given URI whose method name is always POST.
 */
package app.media;

import java.net.URI;

public final class PostRequest extends ExpectingRequest {
    public PostRequest(URI uri) {
        this.uri = uri;
    }

    @Override
    public final String getMethodName() {
        return "POST";
    }
}
