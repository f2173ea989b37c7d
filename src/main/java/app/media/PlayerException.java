package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Unchecked player failure; the cause-taking constructors accept only a JsonMappingException.
 */
public final class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, JsonMappingException cause) {
        super(message, cause);
    }

    public PlayerException(JsonMappingException cause) {
        super(cause);
    }
}
