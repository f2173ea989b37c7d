/*
 * Context element registered under its own Factory key, whose one shared instance the constructor
 * passes to the superclass.
 */
package app.media;

public final class FactoryHolder extends ContextElement {
    public static final FactoryHolder.Factory factory = new FactoryHolder.Factory();

    public FactoryHolder() {
        super(factory);
    }

    public static final class Factory implements CoroutineContext.Key<FactoryHolder> {
    }
}
