package app.media;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A cancellation-aware holder for a Disposable instance with atomic update support.
 */
public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    /**
     * Constructs a cancellation-aware holder for a Disposable instance.
     * @param initialValue the initial value of the holder
     */
    public AtomicDisposable(Disposable initialValue) {
        // An ordered write suffices here because the holder is not yet visible to other threads.
        lazySet(initialValue);
    }

    /**
     * Constructs a cancellation-aware holder for a Disposable instance.
     */
    public AtomicDisposable() {
        // Do nothing
    }

    @Override
    public void dispose() {
        // Disposal and the disposed check both go through DisposableHelper on this reference, not
        // on a separate flag.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    /**
     * Replaces the current Disposable with the given Disposable.
     * @param newDisposable the new Disposable to set
     * @return the result of {@link DisposableHelper#replace}
     * @see #update(Disposable)
     */
    public boolean replace(Disposable newDisposable) {
        // replace and update differ only in which DisposableHelper operation they call; both act
        // atomically on this reference.
        return DisposableHelper.replace(this, newDisposable);
    }

    /**
     * Atomically updates the current Disposable to the given Disposable.
     * @param newDisposable the new Disposable to set
     * @return the result of {@link DisposableHelper#set}
     * @see #replace(Disposable)
     */
    public boolean update(Disposable newDisposable) {
        return DisposableHelper.set(this, newDisposable);
    }
}
