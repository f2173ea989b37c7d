package app.media;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The coroutine of a block dispatched to another dispatcher: if it completes before the caller
 * asks (getResult), the caller takes the result at once; otherwise the caller suspends and is
 * resumed through its interceptor on completion.
 */
public final class DispatchedCoroutine<T> extends ResumableContinuation<T> {
    private static final int UNDECIDED = 0;
    private static final int SUSPENDED = 1;
    private static final int RESUMED = 2;
    private final AtomicInteger decision = new AtomicInteger(UNDECIDED);

    public DispatchedCoroutine(CoroutineContext context, Continuation<? super T> continuation) {
        super(context, continuation);
    }

    @Override
    public void afterCompletion(Object state) {
        afterResume(state);
    }

    @Override
    public void afterResume(Object state) {
        if (!decision.compareAndSet(UNDECIDED, RESUMED)) {
            super.afterResume(state);
        }
    }

    public Object getResult() throws Throwable {
        if (decision.compareAndSet(UNDECIDED, SUSPENDED)) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        Object state = getState();
        if (state instanceof ContinuationBase) {
            throw ((ContinuationBase) state).cause;
        }
        return state;
    }
}
