/*
 * Collects array data in a linked list of filled segments and joins them into one array at the
 * end. A caller fills the array that append returns, hands it back with its used length to get a
 * larger one, and finishes with toArray on the last, partly filled array. release resets the list,
 * and subclasses supply newArray for the concrete array type.
 */
package app.media;

public abstract class ChunkedBuffer<T> {

    public T data;

    public Segment<T> head;
    public Segment<T> tail;

    public int size;

    public final T release() {
        // Keeps the last segment's array in data so the next fill can reuse it; with no segments
        // and no earlier data, a new 12-element array is returned.
        Segment<T> last = this.tail;
        if (last != null) {
            this.data = last.data;
        }

        this.tail = null;
        this.head = null;
        this.size = 0;
        T result = this.data;
        return result == null ? this.newArray(12) : result;
    }

    public final T append(int length, T chunk) {
        Segment<T> newSegment = new Segment<T>(chunk, length);
        if (this.head == null) {
            this.tail = newSegment;
            this.head = newSegment;
        } else {
            if (this.tail.next != null) {
                throw new IllegalStateException();
            }

            this.tail.next = newSegment;
            this.tail = newSegment;
        }

        this.size += length;
        // Sizes the next array: below 16384 the length doubles, e.g. 100 gives 200; from 16384 up
        // a quarter is added, e.g. 20000 gives 25000.
        if (length < 16384) {
            length += length;
        } else {
            length += length >> 2;
        }

        return this.newArray(length);
    }

    public final T toArray(int count, T init) {
        int totalCount = this.size + count;
        T result = this.newArray(totalCount);
        Segment<T> current = this.head;
        int index = 0;

        while (current != null) {
            T data = current.data;
            int length = current.length;
            System.arraycopy(data, 0, result, index, length);
            index += length;
            current = current.next;
        }

        // The trailing count entries come from init, which must hold at least that many.
        System.arraycopy(init, 0, result, index, count);
        index += count;
        if (index != totalCount) {
            throw new IllegalStateException("Should have gotten " + totalCount
                    + " entries, got " + index);
        }
        return result;
    }

    public abstract T newArray(int size);

    public static final class Segment<T> {
        public final T data;
        public final int length;
        public Segment<T> next;

        public Segment(T data, int length) {
            this.data = data;
            this.length = length;
        }
    }

}
