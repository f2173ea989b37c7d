package app.media;

/**
 * Subclasses must implement connect. The observer accepts a Disposable or any supertype.
 */
public abstract class FrameSource<T> extends Observable<T> {


    abstract public void connect(final Callback3<? super Disposable> connection);

}
