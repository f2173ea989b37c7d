/*
 * Accumulates elements in a chain of full Object arrays while the caller fills a separate last
 * chunk, then flattens everything into one array or list. The caller hands each full chunk to
 * addChunk and gets back a larger empty array to continue in. Every finishing call takes the last
 * chunk and its used length separately, then clears the chain and keeps the tail array as spare
 * for reuse.
 */
package app.media;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ChunkBuffer {
    public ChunkNode<Object[]> head;
    public ChunkNode<Object[]> tail;
    /**
     * Counts elements of chained chunks only; the caller's current chunk is not included.
     */
    public int size;
    public Object[] spare;

    public final void copyAllInto(Object dest, Object[] last, int totalSize, int lastSize) {
        ChunkNode<Object[]> current = this.head;
        int index = 0;
        while (current != null) {
            Object value = current.value;
            int chunkSize = Array.getLength(value);
            System.arraycopy(value, 0, dest, index, chunkSize);
            index += chunkSize;
            current = current.next;
        }
        System.arraycopy(last, 0, dest, index, lastSize);
        // Chained chunks are copied in full, so the copied count matches totalSize only when every
        // chained chunk was full.
        if (index + lastSize != totalSize) {
            throw new IllegalStateException("Should have gotten " + totalSize + " entries, got " + (index + lastSize));
        }
    }

    public final void clear() {
        if (this.tail != null) {
            // Keeps the newest, and so largest, chained array for obtainSpare and copyIntoSpare to
            // reuse.
            this.spare = this.tail.value;
        }
        this.tail = null;
        this.head = null;
        this.size = 0;
    }

    public final Object[] addChunk(Object[] chunk) {
        ChunkNode<Object[]> current = new ChunkNode<>(chunk, null);
        if (this.head == null) {
            this.tail = current;
            this.head = current;
        } else if (this.tail.next == null) {
            this.tail.next = current;
            this.tail = current;
        } else {
            throw new IllegalStateException();
        }
        int length = Array.getLength(chunk);
        // Worked sizes for the returned array: a 12-slot chunk yields 24, a 16384-slot chunk
        // yields 20480, and a chunk of 262144 or more yields the same size again.
        this.size += length;
        // The next chunk doubles while small, grows by a quarter while medium, and keeps its size once large.
        return new Object[(length < 16384 ? length << 1 : length < 262144 ? length + (length >> 2) : length)];
    }

    public final void appendTo(Object[] lastChunk, int lastChunkSize, ArrayList<Object> collection) {
        ChunkNode<Object[]> current = this.head;
        while (current != null) {
            Object value = current.value;
            int size = Array.getLength(value);
            for (int i = 0; i < size; i++) {
                collection.add(Array.get(value, i));
            }
            current = current.next;
        }
        for (int i = 0; i < lastChunkSize; i++) {
            collection.add(Array.get(lastChunk, i));
        }
        clear();
    }

    public final <T> T[] toTypedArray(Object[] last, int lastSize, Class<T> componentType) {
        // Example: chained chunks of 12 and 24 plus 5 used slots in last give a 41-element array.
        int totalSize = this.size + lastSize;
        T[] array = (T[]) ((Object[]) Array.newInstance((Class<?>) componentType, totalSize));
        copyAllInto(array, last, totalSize, lastSize);
        clear();
        return array;
    }

    public final Object[] toArray(Object[] last, int lastSize) {
        int totalSize = this.size + lastSize;
        Object[] array = new Object[totalSize];
        copyAllInto(array, last, totalSize, lastSize);
        clear();
        return array;
    }

    public final Object[] obtainSpare() {
        clear();
        if (this.spare == null) {
            // Starts at 12 slots when no tail array was ever kept.
            this.spare = new Object[12];
        }
        return this.spare;
    }

    public final Object[] copyIntoSpare(Object[] last, int lastSize) {
        clear();
        // Example: a 12-slot spare with lastSize 20 is replaced by a 20-slot array; with lastSize
        // 5 it is reused.
        if (this.spare == null || this.spare.length < lastSize) {
            this.spare = new Object[Math.max(12, lastSize)];
        }
        System.arraycopy(last, 0, this.spare, 0, lastSize);
        return this.spare;
    }
}
