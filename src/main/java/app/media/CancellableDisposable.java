/*
 * Wraps one cancellable action as a disposable whose disposal runs that action at most once. The
 * held reference also serves as the disposed flag, with null meaning disposed.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class CancellableDisposable extends AtomicReference<Cancellable2> implements Disposable {
    private static final long serialVersionUID = 5718521705281392066L;

    public CancellableDisposable(Cancellable2 cancellable2) {
        super(cancellable2);
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }

    @Override
    public void dispose() {
        if (get() != null) {
            // The atomic swap to null lets only one of several racing dispose calls obtain the
            // action and cancel it.
            Cancellable2 andSet = getAndSet(null);
            if (andSet != null) {
                try {
                    andSet.cancel();
                } catch (Exception e) {
                    Args.throwIfFatal(e);
                    RxPlugins.reportUnhandledError(e);
                }
            }
        }
    }
}
