/*
 * Checked exception carrying only a message. It skips capturing the call stack.
 */
package app.media;

public final class NoStackTraceException extends Exception {

    public NoStackTraceException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
