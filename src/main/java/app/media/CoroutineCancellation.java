/*
 * A cancellation exception that can carry the job it came from; the job field is transient, so
 * Java serialization drops it.
 */
package app.media;

import java.util.concurrent.CancellationException;

public final class CoroutineCancellation extends CancellationException {
    public final transient JobHandle coroutine;

    public CoroutineCancellation(String message) {
        this(message, null);
    }

    public CoroutineCancellation(String message, JobHandle coroutine) {
        super(message);
        this.coroutine = coroutine;
    }

    /**
     * Builds a new exception with the same job and the same message, or an empty message when
     * there is none, and chains this instance as its cause.
     */
    public CoroutineCancellation createCopy() {
        String str;
        String message = getMessage();
        if (message != null) {
            str = message;
        } else {
            str = "";
        }
        CoroutineCancellation coroutineCancellation = new CoroutineCancellation(str, this.coroutine);
        coroutineCancellation.initCause(this);
        return coroutineCancellation;
    }
}
