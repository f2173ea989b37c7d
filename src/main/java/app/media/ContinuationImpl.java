package app.media;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspendable block's continuation: resumeWith runs invokeSuspend and, once it returns a value
 * instead of COROUTINE_SUSPENDED, resumes its completion with it (looping up the chain of
 * ContinuationImpl completions instead of recursing).
 */
public abstract class ContinuationImpl implements Continuation<Object>, CallerFrame {
    private final Continuation<Object> completion;
    private final CoroutineContext context;
    private Continuation<Object> intercepted;

    public ContinuationImpl(Continuation<Object> completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        this.completion = completion;
        this.context = context;
    }

    public final Continuation<Object> getCompletion() {
        return completion;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public CallerFrame getCallerFrame() {
        return completion instanceof CallerFrame ? (CallerFrame) completion : null;
    }

    /** This continuation as wrapped by the context's interceptor (made once). */
    public final Continuation<Object> intercepted() {
        if (intercepted == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key2.INSTANCE);
            intercepted = interceptor != null ? interceptor.interceptContinuation(this) : this;
        }
        return intercepted;
    }

    /** Runs the block from its last suspension point with result; returns its value or COROUTINE_SUSPENDED. */
    public abstract Object invokeSuspend(Object result);

    public Continuation<Object> create(Continuation<?> completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    public Continuation<Object> create(Object value, Continuation<?> completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public final void resumeWith(Object result) {
        ContinuationImpl current = this;
        Object param = result;
        while (true) {
            Continuation<Object> next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } catch (Throwable e) {
                outcome = Preconditions.createFailure(e);
            }
            current.releaseIntercepted();
            if (next instanceof ContinuationImpl) {
                current = (ContinuationImpl) next;
                param = outcome;
            } else {
                next.resumeWith(outcome);
                return;
            }
        }
    }

    private void releaseIntercepted() {
        Continuation<Object> wrapped = intercepted;
        if (wrapped != null && wrapped != this) {
            getContext().get(ContinuationInterceptor.Key2.INSTANCE).releaseInterceptedContinuation(wrapped);
        }
        intercepted = this;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
