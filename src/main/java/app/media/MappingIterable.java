package app.media;

import java.util.Iterator;

public final class MappingIterable<T, R> implements ItemList<R>
{
    public final ItemList<T> source;
    public final UnaryFunction<T, R> transformer;

    /**
     * Only transformer is checked for null. Mapping is lazy and runs again on every iteration.
     */
    public MappingIterable(ItemList<? extends T> iterable, UnaryFunction<? super T, ? extends R> function1) {
        Intrinsics.checkNotNullParameter(function1, "transformer");
        this.source = (ItemList<T>)iterable;
        this.transformer = (UnaryFunction<T, R>)function1;
    }

    @Override
    public final Iterator<R> iterator() {
        return new MappingIterator(this);
    }
}
