package app.media;

import kotlin.Unit;

import java.util.Iterator;

/**
 * A consumer of an iterator of type T.
 *
 * @param <T> input Type
 *
 */
public abstract class IteratorConsumer<T> {

    /**
     * Subclasses define what open and collect produce; this class has no behavior of its own.
     */
    public abstract Object open(final Object inputTerminals, final Continuation initiator);

    public abstract Object collect(final Iterator<? extends T> items,
            final Continuation<? super Unit> c);
}
