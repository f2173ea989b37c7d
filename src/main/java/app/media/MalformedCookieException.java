package app.media;

/**
 * A Set-Cookie header, or one of its attributes, that can't be parsed.
 */
public class MalformedCookieException extends BaseException {
    private static final long serialVersionUID = -6695462944287282185L;

    public MalformedCookieException(String message) {
        super(message);
    }
}
