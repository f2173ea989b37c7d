package app.media;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value until disposed; the first dispose takes it out and hands it to onDisposed.
 */
public abstract class AtomicRefDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    public AtomicRefDisposable(T value) {
        super(Checks.requireNonNull(value, "value is null"));
    }

    public abstract void onDisposed(T value);

    @Override
    public final void dispose() {
        T value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
