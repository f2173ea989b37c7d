package app.media;

/**
 * A gimbal frame whose layout does not match its command (CommandParser).
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
