package app.media;

import java.util.concurrent.CancellationException;

/**
 * The job of a coroutine, carried in its context under Key: active until it completes.
 */
public interface Job extends CoroutineContext.Element {

    final class Key implements CoroutineContext.Key<Job> {
        public static final Key INSTANCE = new Key();
    }

    boolean isActive();

    CancellationException getCancellationException();
}
