/*
 * Single-method emitter in Kotlin's continuation-passing form: a value plus a Continuation, with
 * an Object result.
 */
package app.media;

import kotlin.Unit;

public interface ValueEmitter<T> {

    /**
     * 发送当前的值到下游
     */
    Object emit(final T value, Continuation<? super Unit> continuation);

}
