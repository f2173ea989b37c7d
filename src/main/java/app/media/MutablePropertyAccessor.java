/*
 * ReflectedProperty subclass for a named property with a signature. The first two constructors
 * pass CallableRef.NO_RECEIVER, and the third passes an explicit receiver.
 */
package app.media;

public final class MutablePropertyAccessor extends ReflectedProperty {
    public MutablePropertyAccessor(Class owner, String name, String signature, int flags) {
        super(CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    public MutablePropertyAccessor(EmptyMarker6 owner, String name, String signature) {
        // owner must also be a ClassProvider, or the cast throws. The flags become 0 when owner is
        // a ClassContainer and 1 otherwise, as (1 ^ 1) gives 0 and (0 ^ 1) gives 1.
        super(CallableRef.NO_RECEIVER, ((ClassProvider) owner).getTargetClass(), name, signature, (((owner instanceof ClassContainer ? 1 : 0) ^ 1) != 0 ? 1 : 0));
    }

    public MutablePropertyAccessor(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object get(Object obj) {
        getGetter();
        throw null;
    }

    @Override
    public void set(Object obj, Object obj2) {
        getSetter();
        throw null;
    }
}
