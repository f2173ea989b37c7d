/*
 * Exposes ValueEmitter.emit(value, continuation) as a three-argument function reference, shared
 * through the INSTANCE singleton.
 */
package app.media;

import kotlin.Unit;

public final class EmitFunction extends FunctionRef implements TriFunction<ValueEmitter<Object>, Object, Continuation<? super Unit>, Object> {
    public static final EmitFunction INSTANCE = new EmitFunction();

    public EmitFunction() {
        // Arity 3 covers the receiver, the value and the continuation; the string is the JVM
        // signature of emit.
        super(3, ValueEmitter.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(ValueEmitter<Object> p1, Object p2, Continuation<? super Unit> p3) {
        return p1.emit(p2, p3);
    }
}
