/*
 * Abstract subclass of ScopedIdGenerator with the type parameter fixed to Object, keyed by the
 * class passed to it.
 */
package app.media;

public abstract class TypeKey extends ScopedIdGenerator<Object> {
    private static final long serialVersionUID = 1;

    public TypeKey(Class<?> type) {
        super(type);
    }
}
