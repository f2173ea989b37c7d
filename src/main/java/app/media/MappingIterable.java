/*
 * Lazy sequence that applies a transformer to each element of a source sequence as it is iterated;
 * the work is done by the MappingIterator each iterator() call creates.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class MappingIterable<T, R> implements Sequence<R>
{
    public final Sequence<T> source;
    public final UnaryFunction<T, R> transformer;

    public MappingIterable(Sequence<? extends T> iterable, UnaryFunction<? super T, ? extends R> function1) {
        // Only the transformer is null-checked; a null source fails later, when iterator() is
        // called.
        Intrinsics.checkNotNullParameter(function1, "transformer");
        // Unchecked casts drop the wildcards so the iterator can call source and transformer
        // directly.
        this.source = (Sequence<T>)iterable;
        this.transformer = (UnaryFunction<T, R>)function1;
    }

    @Override
    public final Iterator<R> iterator() {
        return new MappingIterator(this);
    }
}
