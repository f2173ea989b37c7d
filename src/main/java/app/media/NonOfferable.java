package app.media;

/**
 * A queue that does not support {@code offer}; calling it always throws.
 */
public abstract class NonOfferable<T> implements FusedQueueDisposable<T> {
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
