/*
 * A one-argument callback that resumes a cancellable coroutine continuation normally with Unit,
 * whatever argument it receives.
 */
package app.media;

import kotlin.Unit;

public final class ResumeContinuation extends BaseBox {
    public final Continuation<Unit> continuation;

    public ResumeContinuation(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void resumeWithThrowable(Throwable th) {
        // Always resumes with Unit.INSTANCE, whatever throwable was passed.
        continuation.resumeWith(CoroutineResult.constructor_impl(Unit.INSTANCE));
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-null argument that is not a Throwable fails this cast with ClassCastException;
        // null passes it.
        resumeWithThrowable((Throwable) obj);
        return Unit.INSTANCE;
    }
}
