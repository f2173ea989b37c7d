package app.media;

/**
 * Thrown by MethodInvokingListener when its handler or the named handler method is missing.
 */
public class ListenerException extends RuntimeException {
    public ListenerException(String message) {
        super(message);
    }
}
