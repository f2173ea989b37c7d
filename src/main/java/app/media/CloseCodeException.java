/*
 * Checked exception that carries an integer close code next to the usual message and cause; each
 * of its four constructors takes the code first and stores it in a final field that getCloseCode
 * returns.
 */
package app.media;

public class CloseCodeException extends Exception {

    private static final long serialVersionUID = 3731842424390998726L;

    private final int closecode;

    public CloseCodeException(int code) {
        this.closecode = code;
    }

    public int getCloseCode() {
        return closecode;
    }

    public CloseCodeException(int code, String message) {
        super(message);
        this.closecode = code;
    }

    public CloseCodeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.closecode = code;
    }

    public CloseCodeException(int code, Throwable cause) {
        super(cause);
        this.closecode = code;
    }

}
