package app.media;

/**
 * Stages chain through getNext, and each stage has its own coroutine context.
 */
public interface PipelineStage<S> extends Serializer<S> {
    CoroutineContext getContext();

    PipelineStage<S> getNext();
}
