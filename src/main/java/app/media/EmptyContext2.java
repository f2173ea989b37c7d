/*
 * Singleton coroutine context element that is also its own key, so a lookup or removal by INSTANCE
 * matches this element; get, minusKey and plus are delegated to the shared element and context
 * defaults.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

/**
 * Context element that serves as its own key.
 */
public final class EmptyContext2 implements CoroutineContext.Element, CoroutineContext.Key<EmptyContext2> {
    public static final EmptyContext2 INSTANCE = new EmptyContext2();

    @Override
    public final <R> R fold(R r, BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Folding a single element applies the operation exactly once, to the initial value and
        // this element.
        return operation.invoke(r, this);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.ElementDefaults.get(this, key);
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return this;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementDefaults.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // A null context throws here, before any merge is attempted.
        Intrinsics.checkNotNullParameter(context, "context");
        return CoroutineContext.ContextDefaults.plus(this, context);
    }
}
