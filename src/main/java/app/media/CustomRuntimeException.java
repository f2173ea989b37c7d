/*
 * Unchecked exception offering only the no-arg, message, and message-plus-cause constructors, each
 * forwarding to RuntimeException.
 */
package app.media;

public final class CustomRuntimeException extends RuntimeException {

    /**
     * Fixed id checked by Java serialization when reading instances back.
     */
    private static final long serialVersionUID = 319558534317118022L;

    public CustomRuntimeException() {
        super();
    }

    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
