/*
 * Abstract reflective property that returns itself as its reflected function and forwards delegate
 * lookups to the object from getReflected, which is cast to ValueDelegate. invoke returns get,
 * which subclasses supply.
 */
package app.media;

/**
 * 反射代理-代理值
 */
public abstract class ReflectedProperty2 extends ReflectiveBase implements ValueDelegate {
    /**
     * 获取反射字段代理
     *
     * @return 自身
     */
    @Override
    public ReflectFunction computeReflected() {
        return this;
    }

    /**
     * 获取字段访问器描述
     *
     * @return 访问器描述
     */
    @Override
    public ValueSource.GetterDescriptor getGetterDescriptor() {
        getGetter();
        return null;
    }

    /**
     * 获取字段访问器
     *
     * @return 访问器
     */
    @Override
    public ValueDelegate.Getter getGetter() {
        ((ValueDelegate) getReflected()).getGetter();
        return null;
    }

    /**
     * 获取源值
     *
     * @return 源值
     */
    @Override
    public Object getDelegate() {
        // A reflected object that is not a ValueDelegate makes this cast throw ClassCastException.
        return ((ValueDelegate) getReflected()).getDelegate();
    }

    @Override
    public Object invoke() {
        return get();
    }

    public ReflectedProperty2() {
    }

    public abstract Object get();

    /**
     * All five arguments go unchanged to ReflectiveBase, and the shorter constructors leave the
     * rest to that base.
     */
    public ReflectedProperty2(Object receiver, Class owner,
                              String name,
                              String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    public ReflectedProperty2(Object receiver) {
        super(receiver);
    }
}
