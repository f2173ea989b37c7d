/*
 * Property reference built on ReflectedPropertyBase. It can be unbound with given flags, bound to
 * a receiver, or unbound with the class and flags taken from an owner container.
 */
package app.media;

public final class PropertyReferenceAdapter extends ReflectedPropertyBase {

    public PropertyReferenceAdapter(Class ownerClass, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, ownerClass, name, signature, flags);
    }

    @Override
    public Object get(Object receiver) {
        // After resolving the getter, get always throws NullPointerException through throw null
        // and never returns a value.
        this.getGetter();
        throw null;
    }

    public PropertyReferenceAdapter(Object receiver, Class ownerClass, String name, String signature, int flags) {
        super(receiver, ownerClass, name, signature, flags);
    }

    public PropertyReferenceAdapter(EmptyMarker6 owner, String name, String signature) {
        // owner must be a ClassBasedContainer, since it is cast for its target class. Flags are 0
        // for a ClassMarker owner and 1 otherwise.
        super(
                CallableReference.NO_RECEIVER,
                ((ClassBasedContainer) owner).getTargetClass(),
                name,
                signature,
                !(owner instanceof ClassMarker) ? 1 : 0
        );
    }
}
