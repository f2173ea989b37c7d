/*
 * Defines an Error subclass that carries a message and its cause.
 */
package app.media;

public final class WrappedError extends Error {
    
    public WrappedError(String message, Throwable cause) {
        super(message, cause);
    }
}
