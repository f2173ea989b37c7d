package app.media;

import java.util.concurrent.CancellationException;

/**
 * A coroutine's job as it stands in its context (under Key.INSTANCE): it can be cancelled.
 */
public interface JobHandle extends CoroutineContext.Element {

    final class Key implements CoroutineContext.Key<JobHandle> {
        public static final Key INSTANCE = new Key();
    }

    /** Cancels the job; a null cause stands for a default CancellationException. */
    void cancel(CancellationException cause);

    boolean isActive();

    /** Why the job was cancelled or ended; throws while it is still active. */
    CancellationException getCancellationException();
}
