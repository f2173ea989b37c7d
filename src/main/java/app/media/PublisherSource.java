package app.media;

/**
 * A backpressured source of values.
 */
public interface PublisherSource<T> {
    void subscribe(TypedSource<? super T> s);
}
