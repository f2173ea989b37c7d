/*
 * Value supplier whose get always returns Boolean.TRUE.
 */
package app.media;

public final class TrueSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
