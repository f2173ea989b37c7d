package app.media;

import java.io.UnsupportedEncodingException;

/**
 * The platform lacks an encoding the WebSocket protocol needs.
 */
public class EncodingException extends RuntimeException {
    private static final long serialVersionUID = 3757914233097036049L;

    public EncodingException(UnsupportedEncodingException cause) {
        super(cause);
    }
}
