package app.media;

import kotlin.Result;

import java.util.concurrent.CancellationException;

/**
 * A coroutine: its own Job in its context and the Continuation its block completes. The state is
 * a JobHolder while it runs; resumeWith replaces it with the result, or with a ContinuationBase
 * holding the failure.
 */
public abstract class BaseCoroutine<T> implements Job, Continuation<T>, CoroutineScoped {
    public final CoroutineContext context;
    private volatile Object state = new ActiveNoOpJob();
    private volatile boolean started;

    public BaseCoroutine(CoroutineContext parentContext, boolean active) {
        this.context = parentContext.plus(this);
        this.started = active;
    }

    /** Starts a coroutine made not active (a lazy one). */
    public final void start() {
        if (!started) {
            started = true;
            invokeSuspend();
        }
    }

    public void invokeSuspend() {
    }

    public final Object getState() {
        return state;
    }

    @Override
    public final boolean isActive() {
        return started && state instanceof JobHolder;
    }

    @Override
    public final CancellationException getCancellationException() {
        Object s = state;
        if (s instanceof JobHolder) {
            throw new IllegalStateException("Job is still new or active: " + this);
        }
        if (!(s instanceof ContinuationBase)) {
            return new CancellationException("Job has completed normally");
        }
        Throwable cause = ((ContinuationBase) s).cause;
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        CancellationException exception = new CancellationException("Job was cancelled");
        exception.initCause(cause);
        return exception;
    }

    @Override
    public final void resumeWith(Object result) {
        Object s = result instanceof Result.Failure ? new ContinuationBase(false, ((Result.Failure) result).exception) : result;
        if (complete(s)) {
            afterResume(s);
        }
    }

    /** Completes the coroutine with the failure cause unless it has already completed. */
    public final void cancelWithException(Throwable cause) {
        ContinuationBase failure = new ContinuationBase(false, cause);
        if (complete(failure)) {
            afterCompletion(failure);
        }
    }

    /** Stores the final state once; a failure not handed back to a caller is handled here. */
    final boolean complete(Object newState) {
        synchronized (this) {
            if (!(state instanceof JobHolder)) {
                return false;
            }
            state = newState;
        }
        if (newState instanceof ContinuationBase && !getCancelsParent()) {
            ContinuationBase failure = (ContinuationBase) newState;
            failure.handled = handleJobException(failure.cause);
        }
        return true;
    }

    public void afterCompletion(Object state) {
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }

    public boolean handleJobException(Throwable throwable) {
        return false;
    }

    /** Whether a failure goes back to the caller instead of being handled here. */
    public boolean getCancelsParent() {
        return false;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return Job.Key.INSTANCE;
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.ElementDefaults.get(this, key);
    }

    @Override
    public final <R> R fold(R initial, BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.ContextDefaults.plus(this, context);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementDefaults.minusKey(this, key);
    }
}
