/*
 * Wraps another AttributeHolder and forwards every get and set to it, adding a typed read; the
 * no-argument constructor backs it with a new AttributeStore2.
 */
package app.media;

public class AttributeHolder2 implements AttributeHolder {
    public final AttributeHolder delegate;
    @Override
    public final void setAttribute(final Object value, final String name) {
        delegate.setAttribute(value, name);
    }public final <T> T getAttributeAs(Class<T> type, String attribute) {
        Object obj = delegate.getAttribute(attribute);
        // A missing attribute returns null before the cast, while a stored value of another type
        // makes Class.cast throw ClassCastException.
        if(obj == null) return null;
        return type.cast(obj);
    }
    @Override
    public final Object getAttribute(String s) {
        return delegate.getAttribute(s);
    }
    public AttributeHolder2() {
        this(new AttributeStore2());
    }public AttributeHolder2(AttributeHolder h) {
        this.delegate = h;
    }}
