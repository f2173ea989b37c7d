package app.media;

/**
 * The state of a coroutine that ended with an exception: the cause, and whether it has been
 * handled.
 */
public class ContinuationBase {
    public final Throwable cause;
    public volatile boolean handled;

    public ContinuationBase(boolean handled, Throwable cause) {
        this.handled = handled;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + cause + ']';
    }
}
