package app.media;

/**
 * Base class for an Observable that is also a Subscriber.
 *
 * @param <T> the value type
 */
public abstract class AbstractObserver<T> extends Observable<T> implements Subscriber<T> {
}
