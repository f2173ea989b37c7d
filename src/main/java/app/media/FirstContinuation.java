/*
 * Keeps the suspended state of FlowKt.first between resumptions: L$0 to L$2 hold saved locals,
 * label holds the resume point and result holds the value passed back.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.flow.FlowKt;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = {183}, m = "first")
public final class FirstContinuation<T> extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;

    public FirstContinuation(Continuation<? super FirstContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call before first is re-entered with this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return FlowKt.first(null, null, this);
    }
}
