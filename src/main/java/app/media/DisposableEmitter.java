package app.media;

/**
 * Emitter that can be bound to a disposable or cancellable resource.
 */
public interface DisposableEmitter<T> extends ResultObserver<T> {

    
    /**
     * Set a disposable on this emitter.
     * @param d the disposable
     */
    void setDisposable(Disposable d);
    
    /**
     * Set a cancellable on this emitter.
     * @param c the cancellable
     */
    void setCancellable(Cancellable2 c);
    
    /**
     * Returns true if disposed.
     */
    boolean isDisposed();
    
}
