package app.media;

import java.util.concurrent.CancellationException;

/**
 * A job: its state is a JobHolder while it is active, then the value it completed with, or a
 * ContinuationBase holding the failure it ended with. It stands in a context as its JobHandle.
 */
public class Job implements JobHandle {
    private volatile Object state = new ActiveNoOpJob();
    private volatile boolean started;

    public Job(boolean active) {
        this.started = active;
    }

    /** Starts a job made not active (a lazy one). */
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
            return new CoroutineCancellation("Job has completed normally", this);
        }
        Throwable cause = ((ContinuationBase) s).cause;
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        CoroutineCancellation exception = new CoroutineCancellation("Job was cancelled", this);
        exception.initCause(cause);
        return exception;
    }

    @Override
    public final void cancel(CancellationException cause) {
        cancelWithException(cause != null ? cause : new CoroutineCancellation("Job was cancelled", this));
    }

    /** Ends the job with the failure cause unless it has already completed. */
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

    public boolean handleJobException(Throwable throwable) {
        return false;
    }

    /** Whether a failure goes back to the caller instead of being handled here. */
    public boolean getCancelsParent() {
        return false;
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return JobHandle.Key.INSTANCE;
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
