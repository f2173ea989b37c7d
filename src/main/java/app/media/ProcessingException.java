/*
 * A final subclass of HostTimeoutException with a no-argument constructor and a message-only
 * constructor.
 */
package app.media;

public final class ProcessingException extends HostTimeoutException {
    private static final long serialVersionUID = -7898874842020245128L;

    public ProcessingException() {
    }

    public ProcessingException(String str) {
        super(str);
    }
}
