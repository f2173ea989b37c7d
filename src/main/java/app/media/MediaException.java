/*
 * IOException carrying a message; the varargs constructor fills the message with String.format,
 * then passes the result through BaseException.clean.
 */
package app.media;

import java.io.IOException;

public final class MediaException extends IOException {

    private static final long serialVersionUID = -924287689552495383L;

    public MediaException(String detailMessage) {
        super(detailMessage);
    }

    public MediaException(String detailMessage, Object... detailObjects) {
        super(BaseException.clean(String.format(detailMessage, detailObjects)));
    }
}
