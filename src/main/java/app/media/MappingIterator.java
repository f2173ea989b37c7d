/*
 * Iterator that pulls from the parent's source and returns each element passed through the
 * parent's transformer.
 */
package app.media;

import java.util.Iterator;

public final class MappingIterator
        implements Iterator,
        kotlin.jvm.internal.markers.KMappedMarker
{
    public final MappingIterable parent;
    public final Iterator iterator;

    public MappingIterator(MappingIterable mappingIterable) {
        this.parent = mappingIterable;
        // The source iterator is taken once, here, and used for this iterator's whole pass.
        this.iterator = mappingIterable.source.iterator();
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The transformer runs on every call and nothing is cached, so two next calls map two
        // elements.
        return parent.transformer.invoke(this.iterator.next());
    }

    public void remove() {
        // Removal is refused, so the source is never changed through this iterator.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
