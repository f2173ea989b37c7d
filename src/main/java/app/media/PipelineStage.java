package app.media;

/**
 * Stages chain through getNext, and each stage has its own coroutine context.
 */
public interface PipelineStage<S> extends Serializer<S> {
    CoroutineContext getContext();

    PipelineStage<S> getNext();

    /** The stage a child gets when the child's own context holds a stage under the same key. */
    PipelineStage<S> getMerged();
}
