/*
 * Extends ValueList with positional access to elements by integer index.
 */
package app.media;

public interface IndexedList<V> extends ValueList<V> {
    V get(int index);
}
