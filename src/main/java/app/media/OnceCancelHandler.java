/*
 * Wraps a cancellation callback so it runs at most once, even when cancel is called concurrently
 * or through invoke.
 */
package app.media;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceCancelHandler extends BaseLayer {

    private volatile int _invoked;
    public static final AtomicIntegerFieldUpdater invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");

    public final UnaryFunction<Throwable, Unit> onCancel;

    public OnceCancelHandler(UnaryFunction<? super Throwable, Unit> onCancel) {
        this.onCancel = (UnaryFunction<Throwable, Unit>) onCancel;
        // _invoked starts at 0; the compareAndSet in cancel flips it to 1 for a single winning
        // caller.
        this._invoked = 0;
    }

    @Override
    public final void cancel(Throwable cause) {
        // only the first call reaches the callback
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            onCancel.invoke(cause);
        }
    }

    @Override
    public final Object invoke(Object param1) {
        // Lets the handler be passed as a one-argument function; a non-Throwable argument throws
        // ClassCastException.
        cancel((Throwable) param1);
        return Unit.INSTANCE;
    }
}
