package app.media;

public final class ResumeContinuation extends BaseBox {
    public final Continuation<FrameSink2> continuation;

    public ResumeContinuation(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    /**
     * The throwable is ignored, so failure and success look the same to whoever awaits the
     * continuation.
     */
    @Override
    public final void resumeWithThrowable(Throwable th) {
        // Always resumes with FrameSink2.INSTANCE, whatever throwable was passed.
        continuation.resumeWith(ResultValue.constructor_impl(FrameSink2.INSTANCE));
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable, so any other type throws ClassCastException.
        resumeWithThrowable((Throwable) obj);
        return FrameSink2.INSTANCE;
    }
}
