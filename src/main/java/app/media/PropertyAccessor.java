/*
 * Named property accessor: subclasses must supply getValue, and setValue fails as read-only unless
 * it is overridden.
 */
package app.media;

public abstract class PropertyAccessor<T, V> {

    public final String name;

    public PropertyAccessor(String name) {
        this.name = name;
    }

    public abstract V getValue(T target);

    public void setValue(T target, V newValue) {
        throw new UnsupportedOperationException("Property " + this.name + " is read-only");
    }

}
