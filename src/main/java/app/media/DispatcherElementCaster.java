package app.media;

/**
 * Narrows a generic element to CoroutineDispatcher. Any other element, and null, yields null rather
 * than throwing.
 */
public final class DispatcherElementCaster extends kotlin.jvm.internal.Lambda<CoroutineDispatcher> implements UnaryFunction<CoroutineContext.Element, CoroutineDispatcher> {
    /**
     * Shared instance; the class keeps no state.
     */
    public static final DispatcherElementCaster INSTANCE = new DispatcherElementCaster();
    public DispatcherElementCaster() {
        super(1);
    }

    @Override
    public final CoroutineDispatcher invoke(CoroutineContext.Element element) {
        if (element instanceof CoroutineDispatcher) {
            return (CoroutineDispatcher) element;
        }
        return null;
    }
}
