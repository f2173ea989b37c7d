/*
 * Stateless ValueEmitter singleton that ignores its value and continuation and returns Unit
 * straight away, so it never suspends.
 */
package app.media;

import kotlin.Unit;

public final class UnitEmitter implements app.media.ValueEmitter<Object> {
    public static final UnitEmitter INSTANCE = new app.media.UnitEmitter();

    @Override // app.media.ValueEmitter
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
