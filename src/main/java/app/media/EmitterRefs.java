/*
 * Holds the shared emit function reference, typed as a TriFunction for callers.
 */
package app.media;

import kotlin.Unit;

public final class EmitterRefs {

    public static final TriFunction<ValueEmitter<Object>, Object, Continuation<? super Unit>, Object> EMIT =
            (TriFunction<ValueEmitter<Object>, Object, Continuation<? super Unit>, Object>) EmitFunction.INSTANCE;

}
