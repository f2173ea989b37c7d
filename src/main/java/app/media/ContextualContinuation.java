package app.media;

import kotlin.ResultKt;

/**
 * The continuation of a block that is not a LambdaImpl: the first resume calls the block with
 * this continuation, the second (after it suspended) passes its result on.
 */
public class ContextualContinuation extends ContinuationImpl {
    private final UnaryFunction block;
    private int label;

    public ContextualContinuation(Continuation completion, CoroutineContext context, UnaryFunction block) {
        super(completion, context);
        this.block = block;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (label++ == 0) {
            return block.invoke(this);
        }
        if (label == 2) {
            return result;
        }
        throw new IllegalStateException("This coroutine had already completed");
    }
}
