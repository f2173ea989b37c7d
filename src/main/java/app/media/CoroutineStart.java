package app.media;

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
                ByteStringUtils.startCoroutineCancellable(block, receiver, completion);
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
}
