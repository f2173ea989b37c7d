/*
 * Exposes one Iterator as a Kotlin Sequence; every iterator() call returns that same object, so
 * its elements can be walked only once.
 */
package app.media;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class IteratorIterable implements Sequence<Object> {
    public final Iterator iterator;

    public IteratorIterable(Iterator it) {
        this.iterator = it;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
