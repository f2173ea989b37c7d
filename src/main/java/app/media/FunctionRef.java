/*
 * Kotlin function reference on FunctionReference. Its constructors cover unbound references,
 * references bound to a receiver, and references whose owner class comes from a container object.
 */
package app.media;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;

public class FunctionRef extends FunctionReference {
    public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    public FunctionRef(int arity, EmptyMarker6 owner, String name, String signature) {
        // The owner must be a ClassProvider, or the cast throws. The flag is 1 unless the owner is
        // a ClassBasedDeclarationContainer.
        super(arity, CallableReference.NO_RECEIVER, ((ClassProvider) owner).getTargetClass(), name, signature, !(owner instanceof ClassBasedDeclarationContainer) ? 1 : 0);
    }
}
