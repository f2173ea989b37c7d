/*
 * Signals a cancelled I/O operation as an InterruptedIOException that can still carry an
 * underlying cause.
 */
package app.media;

import java.io.InterruptedIOException;

public final class CancelledIoException extends InterruptedIOException {
    private static final long serialVersionUID = 4973849966012490112L;

    public CancelledIoException(String message) {
        super(message);
    }

    public CancelledIoException(String message, Throwable cause) {
        super(message);
        // InterruptedIOException has no constructor taking a cause, so it is attached here;
        // skipping null leaves initCause free to be called once later.
        if (cause != null) {
            initCause(cause);
        }
    }
}
