/*
 * Coroutine that hands its final result back to a waiting continuation. afterResume goes through
 * the intercepted continuation via BufferWriter, while afterCompletion resumes the continuation
 * directly; both first turn the raw state into a result with recoverResult.
 */
package app.media;

public class ResumableContinuation<T> extends BaseCoroutine<T> implements CallerFrame {
    public final Continuation<T> continuation;

    public ResumableContinuation(CoroutineContext context, Continuation<? super T> continuation) {
        super(context, true);
        this.continuation = (Continuation<T>) continuation;
    }

    @Override
    public void afterResume(Object state) {
        Continuation<T> intercepted = MediaUtils.interceptContinuation(continuation);
        BufferWriter.resumeCoroutine(intercepted, CommandSender.recoverResult(state), null);
    }

    @Override
    public void afterCompletion(Object state) {
        continuation.resumeWith(CommandSender.recoverResult(state));
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation<T> continuation = this.continuation;
        // Returns the wrapped continuation only when it is itself a caller frame; otherwise
        // returns null.
        return continuation instanceof CallerFrame ? (CallerFrame) continuation : null;
    }

    @Override
    public final boolean getCancelsParent() {
        return true;
    }

}
