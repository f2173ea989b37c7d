/*
 * Stands for a closed channel that keeps the cancellation that closed it; it returns itself as
 * result and created value, ignores accepted elements and converts any input to the shared failed
 * value.
 */
package app.media;

import java.util.concurrent.CancellationException;

public final class ClosedChannel<E> extends ResultBase implements Converter3<E> {
    @Override
    public final Object getResult() {
        return this;
    }

    @Override
    public final Object create() {
        return this;
    }

    @Override
    public final void accept(E e) {
    }

    @Override
    public final FailedValue convert(Object obj) {
        return Args.FAILED;
    }

    public final Throwable getCloseCause() {
        Throwable cause = this.closeCause;
        // Without a recorded cause, each call returns a new ElementMissingException.
        return cause == null ? new ElementMissingException("Channel was closed") : cause;
    }

    @Override
    public final String toString() {
        return "Closed@" + CommandSender.identityHash(this) + "[" + this.closeCause + ']';
    }

    public ClosedChannel(CancellationException cancellationException) {
        this.closeCause = cancellationException;
    }

    public final Throwable closeCause;
}
