/*
 * Abstract base for property references whose getter, setter and delegate come from the object
 * returned by getReflected. That object must implement ReflectedAccess, or the casts throw
 * ClassCastException. computeReflected returns this object itself. invoke reads through the
 * abstract get, and getDelegate forwards to the reflected object.
 */
package app.media;

/**
 * Base class for property references that resolve their getter, setter and
 * delegate through the reflected property.
 */
public abstract class ReflectedProperty extends PropertyAccessBase implements ReflectedAccess {
    @Override
    public ReflectFunction computeReflected() {
        return this;
    }

    /**
     * Returns null, but the reflected object's getGetter still runs first, so the cast and that
     * call happen on every use. getGetter_2 goes through here.
     */
    @Override
    public PropertyReflector.PropertyGetter getGetter() {
        ((ReflectedAccess) getReflected()).getGetter();
        return null;
    }

    /**
     * Same pattern for the setter: the reflected object's getSetter runs, and null is returned.
     * getSetter_2 calls this.
     */
    @Override
    public ReflectedAccess.Setter getSetter() {
        ((ReflectedAccess) getReflected()).getSetter();
        return null;
    }

    public abstract Object get(Object thisRef);

    public abstract void set(Object thisRef, Object value);

    @Override
    public ValueSource.GetterDescriptor getGetter_2() {
        getGetter();
        return null;
    }

    @Override
    public Object getDelegate(Object thisRef) {
        return ((ReflectedAccess) getReflected()).getDelegate(thisRef);
    }

    @Override
    public ResultCallback getSetter_2() {
        getSetter();
        return null;
    }

    @Override
    public Object invoke(Object thisRef) {
        return get(thisRef);
    }

    public ReflectedProperty() {
    }

    public ReflectedProperty(Object receiver) {
        super(receiver);
    }

    public ReflectedProperty(Object owner, Class<?> klass, String name, String signature, int flags) {
        super(owner, klass, name, signature, flags);
    }
}
