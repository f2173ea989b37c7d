package app.media;

/**
 * A queue an upstream hands on as its Disposable, so the downstream may drain it directly.
 */
public interface FusedQueueDisposable<T> extends FusionRequest<T>, Disposable {
}
