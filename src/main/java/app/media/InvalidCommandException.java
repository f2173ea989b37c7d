package app.media;

/**
 * A refused WebSocket handshake; the connection closes with code 1002 (protocol error).
 */
public class InvalidCommandException extends CloseCodeException {
    private static final long serialVersionUID = -1426533877490484964L;

    public InvalidCommandException(String message) {
        super(1002, message);
    }
}
