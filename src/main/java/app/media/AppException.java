/*
 * A subclass of GimbalException whose no-argument, message, and message-with-cause constructors
 * all delegate to the superclass.
 */
package app.media;

public class AppException extends GimbalException {
    private static final long serialVersionUID = -6794031905674764776L;

    public AppException() {
    }

    public AppException(String exception) {
        super(exception);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

}
