package app.media;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = {183}, m = "first")
public final class FirstContinuation<T> extends SuspendContinuation {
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
        // Setting the sign bit marks this as a resume, so first continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return CookieStore.first(null, null, this);
    }
}
