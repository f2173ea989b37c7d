/*
 * Cancellation callback that, when invoked, passes the stored function and element to
 * DeviceModel.handleUndelivered and, if that returns an exception, reports it to the stored
 * coroutine context as uncaught.
 */
package app.media;

import kotlin.Unit;

public final class CancelHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {
    final UnaryFunction<Object, Unit> function;
    final Object element;
    final CoroutineContext context;

    public CancelHandler(UnaryFunction<Object, Unit> unaryFunction, Object element, CoroutineContext coroutineContext) {
        super(1);
        this.function = unaryFunction;
        this.element = element;
        this.context = coroutineContext;
    }

    @Override
    public Object invoke(Object o) {
        // A non-Throwable argument throws ClassCastException here. The result is always
        // Unit.INSTANCE.
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        final UnaryFunction<Object, Unit> fn = function;
        final Object obj = element;
        final CoroutineContext coroutineContext = context;
        // The Throwable passed to invoke is not used here; null is given as the prior exception,
        // and only a non-null return reaches the context's uncaught-exception handling.
        WrappedRuntimeException exception = DeviceModel.handleUndelivered(fn, obj, (WrappedRuntimeException) null);
        if (exception != null) {
            Preconditions.handleUncaughtException(coroutineContext, exception);
        }
    }
}
