/*
 * An indexed list whose elements are byte arrays, adding no members of its own.
 */
package app.media;

public interface BytesSource extends IndexedList<byte[]> {
}
