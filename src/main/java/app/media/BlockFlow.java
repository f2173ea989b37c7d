/*
 * Stores a Kotlin suspend block over a ValueEmitter, narrowing its wildcard types through a raw
 * Function2 cast.
 */
package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BlockFlow<T> extends ChannelFlow<T> {
    public final Function2<ValueEmitter<? super T>, Continuation<? super Unit>, Object> block;

    public BlockFlow(Function2<? super ValueEmitter<? super T>, ? super Continuation<? super Unit>, ?> block) {
        this.block = (Function2) block;
    }

}
