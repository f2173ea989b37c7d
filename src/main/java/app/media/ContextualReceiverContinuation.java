package app.media;

import kotlin.ResultKt;

/**
 * The continuation of a block with a receiver that is not a LambdaImpl: the first resume calls
 * the block with the receiver and this continuation, the second passes its result on.
 */
public class ContextualReceiverContinuation extends ContinuationImpl {
    private final BinaryFunction block;
    private final Object receiver;
    private int label;

    public ContextualReceiverContinuation(Continuation completion, CoroutineContext context, BinaryFunction block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (label++ == 0) {
            return block.invoke(receiver, this);
        }
        if (label == 2) {
            return result;
        }
        throw new IllegalStateException("This coroutine had already completed");
    }
}
