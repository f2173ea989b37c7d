package app.media;

import java.io.IOException;

/**
 * A server answered with a status outside 2xx; the status code is kept with the message.
 */
public final class HttpStatusException extends IOException {
    private static final long serialVersionUID = 1L;
    public final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
