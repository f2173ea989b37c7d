/*
 * Unchecked exception whose four constructors mirror RuntimeException's: no arguments, message,
 * message with cause, and cause alone.
 */
package app.media;

public final class WrappedRuntimeException2 extends RuntimeException {
    public WrappedRuntimeException2() {}

    public WrappedRuntimeException2(String message) {
        super(message);
    }

    public WrappedRuntimeException2(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException2(Throwable cause) {
        super(cause);
    }
}
