package app.media;

/**
 * A redirect that can't be followed: too many hops (RedirectInterceptor) or a circular one
 * (DataException).
 */
public class MaxRedirectException extends GimbalException {
    public MaxRedirectException() {
        super();
    }

    public MaxRedirectException(String message) {
        super(message);
    }

    public MaxRedirectException(String message, Throwable cause) {
        super(message, cause);
    }
}
