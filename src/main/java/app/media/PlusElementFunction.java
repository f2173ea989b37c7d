/*
 * A stateless fold function shared through INSTANCE; mergeContexts folds its leftover right-hand
 * elements with it, starting from EmptyContext, so each right-only PipelineStage reaches the
 * result as its getNext() and all other elements unchanged.
 */
package app.media;

/**
 * Adds each element to the folded context, replacing pipeline stages with their next stage.
 */
public final class PlusElementFunction extends kotlin.jvm.internal.Lambda<CoroutineContext> implements BinaryFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    public PlusElementFunction() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }

    public static final PlusElementFunction INSTANCE = new PlusElementFunction();

    @Override
    public final CoroutineContext invoke(CoroutineContext coroutineContext, CoroutineContext.Element element) {
        if (element instanceof PipelineStage) {
            PipelineStage copyableThreadContextElement = (PipelineStage) element;
            return coroutineContext.plus(copyableThreadContextElement.getNext());
        }
        return coroutineContext.plus(element);
    }
}
