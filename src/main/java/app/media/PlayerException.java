package app.media;

/**
 * Unchecked player failure; the cause-taking constructors accept only an ErrorCause.
 */
public final class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, ErrorCause cause) {
        super(message, cause);
    }

    public PlayerException(ErrorCause cause) {
        super(cause);
    }
}
