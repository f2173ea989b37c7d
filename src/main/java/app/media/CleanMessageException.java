/*
 * Stream exception whose formatting constructor runs String.format and then BaseException.clean on
 * the text; the plain constructor passes the message unchanged.
 */
package app.media;

public final class CleanMessageException extends StreamException {
    private static final long serialVersionUID = -23506263930279460L;

    public CleanMessageException(String str) {
        super(str);
    }

    public CleanMessageException(String str, Object... objArr) {
        super(BaseException.clean(String.format(str, objArr)));
    }
}
