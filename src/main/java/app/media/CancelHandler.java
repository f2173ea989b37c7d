package app.media;

public final class CancelHandler extends FunctionBase implements UnaryFunction {
    final UnaryFunction<Object, FrameSink2> function;
    final Object element;
    final CoroutineContext context;

    public CancelHandler(UnaryFunction<Object, FrameSink2> unaryFunction, Object element, CoroutineContext coroutineContext) {
        super(1);
        this.function = unaryFunction;
        this.element = element;
        this.context = coroutineContext;
    }

    @Override
    public Object invoke(Object o) {
        // A non-Throwable argument throws ClassCastException here. The result is always
        // FrameSink2.INSTANCE.
        invoke((Throwable) o);
        return FrameSink2.INSTANCE;
    }

    public final void invoke(Throwable th) {
        final UnaryFunction<Object, FrameSink2> fn = function;
        final Object obj = element;
        final CoroutineContext coroutineContext = context;
        // A failure from fn comes back as a value and goes to Preconditions.handleException with
        // the stored context, not to the caller.
        WrappedRuntimeException exception = DeviceModel.handleUndelivered(fn, obj, (WrappedRuntimeException) null);
        if (exception != null) {
            Preconditions.handleException(coroutineContext, exception);
        }
    }
}
