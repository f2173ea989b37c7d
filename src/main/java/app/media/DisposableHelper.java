package app.media;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Rules for a Disposable held in an AtomicReference: DISPOSED marks a field as disposed for good,
 * so whatever is set after it is disposed at once.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /** Sets next and disposes the previous one; false (next disposed) if the field is disposed. */
    public static boolean set(AtomicReference<Disposable> field, Disposable next) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (next != null) {
                    next.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, next)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    /** Sets d if the field is empty; a second set disposes d and reports the protocol violation. */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable d) {
        Checks.requireNonNull(d, "d is null");
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                reportDisposableSet();
            }
            return false;
        }
        return true;
    }

    /** Sets d if the field is empty; a disposed field disposes d. */
    public static boolean trySet(AtomicReference<Disposable> field, Disposable d) {
        if (!field.compareAndSet(null, d)) {
            if (field.get() == DISPOSED) {
                d.dispose();
            }
            return false;
        }
        return true;
    }

    /** Like set, but the previous one is not disposed. */
    public static boolean replace(AtomicReference<Disposable> field, Disposable next) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (next != null) {
                    next.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /** False, with next disposed, when next is null or current is already set. */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            RxPlugins.reportUnhandledError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            reportDisposableSet();
            return false;
        }
        return true;
    }

    public static void reportDisposableSet() {
        RxPlugins.reportUnhandledError(new IllegalStateException("Disposable already set!"));
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
