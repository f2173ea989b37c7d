/*
 * Lets a Kotlin Sequence serve as a Java Iterable, for example in a for-each loop, by passing each
 * iterator() call to the wrapped sequence.
 */
package app.media;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class ItemSequence implements Iterable<Object>, kotlin.jvm.internal.markers.KMappedMarker {
    public final Sequence<Object> items;

    public ItemSequence(Sequence<Object> source) {
        this.items = source;
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return this.items.iterator();
    }
}
