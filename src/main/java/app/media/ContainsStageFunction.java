package app.media;

/**
 * Fold step that tells whether a context holds a PipelineStage element.
 */
public final class ContainsStageFunction implements BinaryFunction<Boolean, CoroutineContext.Element, Boolean> {
    public static final ContainsStageFunction INSTANCE = new ContainsStageFunction();

    @Override
    public Boolean invoke(Boolean found, CoroutineContext.Element element) {
        return found || element instanceof PipelineStage;
    }
}
