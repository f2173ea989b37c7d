package app.media;

/**
 * Subclasses must implement subscribe. The observer accepts a Disposable or any supertype.
 */
public abstract class FrameSource<T> extends Observable<T> {


    abstract public void subscribe(final Callback3<? super Disposable> observer);

}
