/*
 * Starts a coroutine built from a binary function, with this object as both receiver and
 * completion, and resumes it with Unit; a failure during that first resume is passed to resumeWith
 * as a failure result and then rethrown.
 */
package app.media;

import kotlin.Unit;

public final class SuspendBlockCoroutine extends ErrorLoggingSubscriber {
    public final Continuation<Unit> java;

    public SuspendBlockCoroutine(CoroutineContext parentContext, BinaryFunction binaryFunction) {
        super(parentContext, false);
        this.java = MediaUtils.createCoroutineWithReceiver(binaryFunction, this, this);
    }

    @Override
    public final void invokeSuspend() {
        try {
            Continuation<Object> continuation = MediaUtils.interceptContinuation(this.java);
            Object operation = CoroutineResult.constructor_impl(Unit.INSTANCE);
            BufferWriter.resumeCoroutine(continuation, operation, null);
        } catch (Throwable th) {
            resumeWith(CoroutineResult.constructor_impl(Preconditions.createFailure(th)));
            throw th;
        }
    }
}
