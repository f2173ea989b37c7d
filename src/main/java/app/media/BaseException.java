package app.media;

/**
 * A violation of the HTTP protocol or of what the client expects of a message.
 */
public class BaseException extends Exception {
    private static final long serialVersionUID = -5437299376222011036L;

    public BaseException() {
    }

    public BaseException(String message) {
        super(clean(message));
    }

    public BaseException(String message, Throwable cause) {
        super(clean(message));
        initCause(cause);
    }

    /**
     * The message with each ISO control character replaced by '?', so a value from the wire
     * cannot break a log line; null stays null.
     */
    public static String clean(String message) {
        if (message == null) {
            return null;
        }
        char[] chars = message.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isISOControl(chars[i])) {
                chars[i] = '?';
            }
        }
        return new String(chars);
    }
}
