/*
 * Unchecked IllegalStateException subtype that can only be built with both a message and an
 * underlying cause.
 */
package app.media;

public final class PlaybackStateException extends IllegalStateException {

    private static final long serialVersionUID = -8243587425648536702L;

    public PlaybackStateException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
