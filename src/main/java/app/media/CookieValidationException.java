package app.media;

/**
 * A cookie that breaks the rules of its spec for the origin it came from.
 */
public class CookieValidationException extends MalformedCookieException {
    private static final long serialVersionUID = 7371235577078589013L;

    public CookieValidationException(String message) {
        super(message);
    }
}
