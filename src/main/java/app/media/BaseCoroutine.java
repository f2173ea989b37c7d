package app.media;

import kotlin.Result;

/**
 * A coroutine: a Job that is also the Continuation its block completes; resumeWith stores the
 * block's result (or its failure as a ContinuationBase) and then afterResume runs.
 */
public abstract class BaseCoroutine<T> extends Job implements Continuation<T>, CoroutineScoped {
    public final CoroutineContext context;

    public BaseCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        this.context = parentContext.plus(this);
    }

    @Override
    public final void resumeWith(Object result) {
        Object s = result instanceof Result.Failure ? new ContinuationBase(false, ((Result.Failure) result).exception) : result;
        if (complete(s)) {
            afterResume(s);
        }
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }
}
