package app.media;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Runs a coroutine's block in the caller's frame: returns its value, throws its failure, or
 * returns COROUTINE_SUSPENDED when it suspended (the coroutine resumes the caller later).
 */
public final class UndispatchedStart {
    private UndispatchedStart() {
    }

    public static <T, R> Object startOrReturn(BaseCoroutine<T> coroutine, R receiver, BinaryFunction block) {
        Object result;
        try {
            result = block.invoke(receiver, coroutine);
        } catch (Throwable th) {
            coroutine.complete(new ContinuationBase(false, th));
            throw th;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            coroutine.complete(result);
        }
        return result;
    }
}
