package app.media;

public class PropertyAccessor2 extends ReflectedProperty2
{
    /**
     * This constructor is used to create bound {@code CallableReferences} with receiver supplied.
     */
    public PropertyAccessor2(Object receiver, Class owner, String name, String signature, int flags)
    {
        super(receiver, owner, name, signature, flags);
    }

    /**
     * This constructor is used to create unbound {@code CallableReferences}.
     */
    public PropertyAccessor2(Class owner, String name, String signature, int flags)
    {
        super(CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    /**
     * The owner class comes from the receiver, which must be a ClassProvider. Flags are 0 for a
     * NoReceiverMarker and 1 otherwise.
     */
    public PropertyAccessor2(EmptyMarker6 receiver, String name, String signature) {

        super(CallableRef.NO_RECEIVER, ((ClassProvider) receiver).getTargetClass(), name, signature, !(receiver instanceof NoReceiverMarker) ? 1 : 0);
    }

    @Override
    public Object get()
    {
        getGetter();
        throw null;
    }

}
