/*
 * Stateless singleton coroutine context that holds no elements. Lookups find nothing, folding
 * returns the initial value untouched, and combining it with another context yields that other
 * context.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {


    private static final long serialVersionUID = 0L;
    /**
     * Deserialization hands back the shared INSTANCE, so a second empty context never appears.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The result is always null because there are no elements; the null check before it still
        // throws on a null key.
        return null;
    }

    @Override
    public <R> R fold(R ini, BinaryFunction<? super R, ? super Element, ? extends R> operator) {
        Intrinsics.checkNotNullParameter(operator, "operation");
        return ini;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding to the empty context returns the argument itself, so EMPTY + ctx is ctx.
        return context;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    public static final EmptyContext INSTANCE = new EmptyContext();
}
