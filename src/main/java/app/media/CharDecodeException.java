package app.media;

import java.io.IOException;

/**
 * A message head broke a limit of the HTTP parser (header count or line length).
 */
public class CharDecodeException extends IOException {
    public CharDecodeException(String message) {
        super(message);
    }
}
