/*
 * Unchecked exception with an optional detail message and a fixed serial version.
 */
package app.media;

public final class StateException extends RuntimeException {
    private static final long serialVersionUID = 8517344746016032542L;

    public StateException() {
    }

    public StateException(String detailMessage) {
        super(detailMessage);
    }
}
