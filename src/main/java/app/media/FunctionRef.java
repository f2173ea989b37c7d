package app.media;

public class FunctionRef extends FunctionRefBase {
    public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    public FunctionRef(int arity, EmptyMarker6 owner, String name, String signature) {
        // Flag is 0 when the owner is a ClassContainer, otherwise 1; the owner must also be a
        // ClassProvider or the cast throws.
        super(arity, CallableRef.NO_RECEIVER, ((ClassProvider) owner).getTargetClass(), name, signature, !(owner instanceof ClassContainer) ? 1 : 0);
    }
}
