/*
 * Serves as a base for reflected property objects. invoke calls the abstract get, getDelegate
 * forwards to whatever getReflected returns, and computeReflected returns this instance. Each
 * constructor passes its arguments unchanged to ReflectiveBase.
 */
package app.media;

public abstract class ReflectedPropertyBase extends ReflectiveBase implements PropertyReflector {
    public ReflectedPropertyBase() {
        super();
    }

    public abstract Object get(Object receiver);

    @Override
    public Object getDelegate(Object receiver) {
        // The cast throws ClassCastException if getReflected returns anything that is not a
        // PropertyReflector.
        PropertyReflector reflected = (PropertyReflector) this.getReflected();
        return reflected.getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return this.get(receiver);
    }

    @Override
    public PropertyReflector.PropertyGetter getGetter() {
        PropertyReflector reflected = (PropertyReflector) this.getReflected();
        reflected.getGetter();
        return null;
    }

    public ReflectedPropertyBase(Object receiver) {
        super(receiver);
    }

    @Override
    public ReflectFunction computeReflected() {
        Reflection2.INSTANCE.getClass();
        return this;
    }

    public ReflectedPropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
