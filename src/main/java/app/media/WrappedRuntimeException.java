/*
 * Unchecked exception carrying a message together with its cause.
 */
package app.media;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
