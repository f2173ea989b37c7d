/*
 * IOException whose message is passed through BaseException.clean before being stored.
 */
package app.media;

import java.io.IOException;

public final class CleanIOException extends IOException {

    private static final long serialVersionUID = -7658940387386078766L;

    public CleanIOException(String message) {
        super(BaseException.clean(message));
    }

}
