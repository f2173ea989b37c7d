/*
 * Pairs a coroutine context with a Throwable and forwards every context operation, namely get,
 * fold, minusKey and plus, to the wrapped delegate. The exception field only travels alongside for
 * code that reads it directly.
 */
package app.media;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext delegate;

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    public final <R> R fold(R r, BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.delegate.fold(r, operation);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.delegate.minusKey(key);
    }

    /**
     * Both this and minusKey return the delegate's result, so the context they produce no longer
     * carries the exception.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }

    public ExceptionContext(CoroutineContext context, Throwable th) {
        this.exception = th;
        this.delegate = context;
    }
}
