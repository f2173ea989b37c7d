package app.media;

/** ContextualReceiverContinuation in the empty context. */
public final class EmptyContextReceiverContinuation extends ContextualReceiverContinuation {
    public EmptyContextReceiverContinuation(Continuation completion, BinaryFunction block, Object receiver) {
        super(completion, EmptyContext.INSTANCE, block, receiver);
    }
}
