package app.media;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * How a coroutine's block starts: DEFAULT and ATOMIC dispatch it through the context's
 * interceptor, UNDISPATCHED runs it at once in the caller's thread, LAZY leaves it to start().
 */
public enum CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public final boolean isLazy() {
        return this == LAZY;
    }

    public final void invoke(BinaryFunction block, Object receiver, Continuation completion) {
        switch (this) {
            case DEFAULT:
            case ATOMIC:
                startCancellable(block, receiver, completion);
                break;
            case UNDISPATCHED:
                Object result;
                try {
                    result = block.invoke(receiver, completion);
                } catch (Throwable th) {
                    completion.resumeWith(Preconditions.createFailure(th));
                    return;
                }
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    completion.resumeWith(result);
                }
                break;
            default:
                break;
        }
    }

    /** Creates the block's continuation and resumes it through the interceptor with Unit. */
    public static void startCancellable(BinaryFunction block, Object receiver, Continuation completion) {
        try {
            BufferWriter.resumeCoroutine(MediaUtils.interceptContinuation(MediaUtils.createCoroutineWithReceiver(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable th) {
            completion.resumeWith(Preconditions.createFailure(th));
            throw th;
        }
    }
}
