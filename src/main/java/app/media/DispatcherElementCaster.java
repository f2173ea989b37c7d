package app.media;

/**
 * Narrows a generic element to DispatcherElement. Any other element, and null, yields null rather
 * than throwing.
 */
public final class DispatcherElementCaster extends kotlin.jvm.internal.Lambda<DispatcherElement> implements UnaryFunction<ElementContext.Element, DispatcherElement> {
    /**
     * Shared instance; the class keeps no state.
     */
    public static final DispatcherElementCaster INSTANCE = new DispatcherElementCaster();
    public DispatcherElementCaster() {
        super(1);
    }

    @Override
    public final DispatcherElement invoke(ElementContext.Element element) {
        if (element instanceof DispatcherElement) {
            return (DispatcherElement) element;
        }
        return null;
    }
}
