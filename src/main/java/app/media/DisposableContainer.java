package app.media;

/**
 * Holds disposables: delete disposes the one it takes out, remove does not.
 */
public interface DisposableContainer {
    boolean add(Disposable d);

    boolean remove(Disposable d);

    boolean delete(Disposable d);
}
