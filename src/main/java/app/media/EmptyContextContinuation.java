package app.media;

/** ContextualContinuation in the empty context. */
public final class EmptyContextContinuation extends ContextualContinuation {
    public EmptyContextContinuation(Continuation completion, UnaryFunction block) {
        super(completion, EmptyContext.INSTANCE, block);
    }
}
