package app.media;

/**
 * The interceptor that decides on which thread or threads a coroutine runs.
 */
public abstract class CoroutineDispatcher implements ContinuationInterceptor {

    /** A view of this dispatcher that runs at most parallelism blocks at once. */
    public abstract CoroutineDispatcher limitedParallelism(int parallelism);

    /** Runs block on this dispatcher's thread(s). */
    public abstract void dispatch(CoroutineContext context, Runnable block);

    @Override
    public <T> Continuation<T> interceptContinuation(final Continuation<? super T> continuation) {
        return new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(final Object result) {
                dispatch(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        continuation.resumeWith(result);
                    }
                });
            }
        };
    }

    @Override
    public void releaseInterceptedContinuation(Continuation<?> continuation) {
    }

    @Override
    public final Key<?> getKey() {
        return ContinuationInterceptor.Key2.INSTANCE;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return Element.ElementDefaults.get(this, key);
    }

    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return ContextDefaults.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return Element.ElementDefaults.minusKey(this, key);
    }
}
