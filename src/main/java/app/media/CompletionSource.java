package app.media;

/**
 * A source of work that ends in completion or an error, handed to a CompletionObserver.
 */
public interface CompletionSource {
    void subscribe(CompletionObserver observer);
}
